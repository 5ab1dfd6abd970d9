// Stand-in for the LeCloud download SDK's observer of download state changes.
package com.lecloud.sdk.download.observer;

import com.lecloud.sdk.download.info.LeDownloadInfo;

import java.util.LinkedHashMap;

public interface LeDownloadObserver {
	void onDownloadInit(LeDownloadInfo info, String msg);

	void onDownloadWait(LeDownloadInfo info);

	void onDownloadStart(LeDownloadInfo info);

	void onDownloadProgress(LeDownloadInfo info);

	void onDownloadStop(LeDownloadInfo info);

	void onDownloadSuccess(LeDownloadInfo info);

	void onDownloadFailed(LeDownloadInfo info, String msg);

	void onDownloadCancel(LeDownloadInfo info);

	void onGetVideoInfoRate(LeDownloadInfo info, LinkedHashMap<String, String> rates);
}

/*
 * Callbacks that take a LeDownloadInfo to pause or delete, a count, or a row position.
 */
package com.pribero.aipingke.myinterface;

import com.lecloud.sdk.download.info.LeDownloadInfo;

public interface DownListener {

    public void pause(LeDownloadInfo downInfos);

    public void downNum(int downNum);

    public void smoothOpenMenu(int position);

    public void delete(LeDownloadInfo downInfo);
}

// Stand-in for the LeCloud player SDK's live media-data interface (implemented by the app's
// com.lecloud.sdk.api.md.media.LiveMediaData).
package com.lecloud.sdk.api.md;

import com.lecloud.sdk.api.md.entity.action.LiveInfo;

public interface ILiveMediaData extends IMediaData {
	void requestLive();

	void requestLive(String liveId);

	void requestGSLB(String domain);

	void resetLiveInfo(LiveInfo liveInfo);

	String getmActivityBeginTime();
}

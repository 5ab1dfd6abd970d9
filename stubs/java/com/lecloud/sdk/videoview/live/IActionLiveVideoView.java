// Stand-in for the LeCloud player SDK's action live video view interface (implemented by the
// app's com.lecloud.sdk.videoview.live.ActionLiveVideoView).
package com.lecloud.sdk.videoview.live;

import com.lecloud.sdk.videoview.IMediaDataVideoView;

public interface IActionLiveVideoView extends IMediaDataVideoView {
	void setVideoAutoPlay(boolean autoPlay);
}

// Stand-in for the LeCloud player SDK's video view interface (see
// com.lecloud.sdk.videoview.base.BaseMediaDataVideoView).
package com.lecloud.sdk.videoview;

import android.content.res.Configuration;
import android.os.Bundle;

public interface IMediaDataVideoView {
	void setDataSource(String path);

	void setDataSource(Bundle bundle);

	void setVideoViewListener(VideoViewListener listener);

	void setCacheWatermark(int high, int low);

	void setMaxDelayTime(int max);

	void setCachePreSize(int pre);

	void setCacheMaxSize(int max);

	void resetPlayer();

	void onStart();

	void onResume();

	void onPause();

	void onDestroy();

	void onConfigurationChanged(Configuration newConfig);
}

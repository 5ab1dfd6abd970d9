// Stand-in for the LeCloud player SDK's player interface (see player.base.BaseMediaDataPlayer).
package com.lecloud.sdk.player;

import android.os.Bundle;
import android.view.Surface;

import com.lecloud.sdk.listener.OnPlayStateListener;

public interface IPlayer {
	void setOnPlayStateListener(OnPlayStateListener listener);

	void setDataSource(String path);

	void setDataSource(Bundle bundle);

	void setDisplay(Surface surface);

	void start();

	void pause();

	void reset();

	void release();

	boolean isPlaying();

	void setCacheWatermark(int high, int low);

	void setCachePreSize(int pre);

	void setCacheMaxSize(int max);

	void setMaxDelayTime(int max);
}

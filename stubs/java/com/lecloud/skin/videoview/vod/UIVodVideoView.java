// Stand-in for the LeCloud player skin's on-demand view: the SDK view without its control bar.
// Full screen is a flag here (no controls, no orientation change); the play-state listener is kept.
package com.lecloud.skin.videoview.vod;

import android.content.Context;

import com.lecloud.sdk.videoview.vod.VodVideoView;
import com.lecloud.skin.util.LetvPlayHelper;

public class UIVodVideoView extends VodVideoView {
	private boolean fullScreen;
	private LetvPlayHelper.PlayStateListener playStateListener;

	public UIVodVideoView(Context context) {
		super(context);
	}

	public void goFullScreen() {
		fullScreen = true;
	}

	public void goSmallScreen() {
		fullScreen = false;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void setPlayStateListener(LetvPlayHelper.PlayStateListener playStateListener) {
		this.playStateListener = playStateListener;
	}
}

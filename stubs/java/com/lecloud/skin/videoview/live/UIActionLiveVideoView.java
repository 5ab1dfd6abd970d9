// Stand-in for the LeCloud player skin's action live view: the SDK view without its control bar.
// Full screen is a flag here (no controls, no orientation change); the controller listener is kept.
package com.lecloud.skin.videoview.live;

import android.content.Context;

import com.lecloud.sdk.videoview.live.ActionLiveVideoView;
import com.lecloud.skin.util.LetvPlayHelper;

public class UIActionLiveVideoView extends ActionLiveVideoView {
	private boolean fullScreen;
	private LetvPlayHelper.ControllerListener controllerListener;

	public UIActionLiveVideoView(Context context) {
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

	public void setControllerListener(LetvPlayHelper.ControllerListener controllerListener) {
		this.controllerListener = controllerListener;
	}
}

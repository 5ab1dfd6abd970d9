// Stand-in for the LeCloud player SDK's panorama event processor. No panorama renderer exists
// here: it supplies a BasePanoSurfaceView that shows nothing, and its life-cycle calls do nothing.
package com.lecloud.sdk.pano.impl;

import android.content.Context;

import com.lecloud.sdk.pano.base.BasePanoSurfaceView;
import com.lecloud.sdk.player.IPlayer;
import com.letv.pano.IPanoListener;

public class PanoEventProcessImp {
	private Context context;
	private IPanoListener panoListener;
	private IPlayer player;
	private BasePanoSurfaceView panoVideoView;

	public PanoEventProcessImp(Context context, IPanoListener panoListener, IPlayer player) {
		this.context = context;
		this.panoListener = panoListener;
		this.player = player;
	}

	public BasePanoSurfaceView getPanoVideoView() {
		if (panoVideoView == null) {
			panoVideoView = new BasePanoSurfaceView(context);
		}
		return panoVideoView;
	}

	public void setPlayerPropertyListener() {
	}

	public void init() {
	}

	public void onPanoPause() {
	}

	public void onPanoResume() {
	}

	public void onPanoDestroy() {
	}
}

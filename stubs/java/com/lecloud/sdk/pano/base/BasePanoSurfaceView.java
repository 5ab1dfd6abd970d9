// Stand-in for the LeCloud player SDK's panorama surface. No panorama renderer exists here: it is a
// plain SurfaceView and touches move nothing.
package com.lecloud.sdk.pano.base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

public class BasePanoSurfaceView extends SurfaceView {
	public BasePanoSurfaceView(Context context) {
		super(context);
	}

	public boolean onPanoTouch(View v, MotionEvent event) {
		return false;
	}
}

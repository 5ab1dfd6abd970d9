// Stand-in for the Letv panorama renderer's listener: the renderer hands over its surface, reports
// taps and reports that a panorama mode is not supported. No renderer exists here.
package com.letv.pano;

import android.view.MotionEvent;
import android.view.Surface;

public interface IPanoListener {
	void setSurface(Surface surface);

	void onSingleTapUp(MotionEvent event);

	void onNotSupport(int type);
}

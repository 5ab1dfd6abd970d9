// Stand-in for the LeCloud player skin's layout helper: a container as wide as the screen with the
// height that keeps the given width:height ratio (16:9 on a 1080 px wide screen gives 1080x607).
package com.lecloud.skin.util;

import android.content.Context;
import android.widget.RelativeLayout;

public class VideoLayoutParams {
	public static RelativeLayout.LayoutParams computeContainerSize(Context context, int mWidth, int mHeight) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = width * mHeight / mWidth;
		return new RelativeLayout.LayoutParams(width, height);
	}
}

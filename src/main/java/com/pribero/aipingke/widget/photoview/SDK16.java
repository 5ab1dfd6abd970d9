/*
 * Wraps View.postOnAnimation, a Jelly Bean API, so callers can schedule a runnable for the next
 * animation frame.
 */
package com.pribero.aipingke.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
	
	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}

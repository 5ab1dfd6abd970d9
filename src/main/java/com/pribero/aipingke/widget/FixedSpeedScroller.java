/*
 * Overrides both forms of startScroll, so every scroll runs for mDuration whatever duration is
 * passed in. setmDuration changes the duration for scrolls started after it is called.
 */
package com.pribero.aipingke.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller put into a ViewPager (by reflection, by its callers) so that every page change takes
 * mDuration milliseconds whatever duration the pager asks for.
 */
public class FixedSpeedScroller extends Scroller {

	/**
	 * Read only when a scroll starts, so a change does not affect a scroll already running.
	 */
	private int mDuration = 1500;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	public void setmDuration(int time) {
		mDuration = time;
	}
}

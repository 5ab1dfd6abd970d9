/*
 * Wraps only the pager's intercept step in a catch; all other touch handling is left to ViewPager
 * unchanged.
 */
package com.pribero.aipingke.widget.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for pages of PhotoView: a pinch inside a page can hand the pager a pointer index it no
 * longer has, which ViewPager answers with an IllegalArgumentException; that touch is dropped.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Not intercepting leaves that event to the page, so the gesture carries on instead of
			// the exception escaping.
			return false;
		}
	}
}

/*
 * Measures every child page before the pager does and turns a non-exact height into an exact one
 * equal to the tallest child. MyViewPager then measures with that height.
 */
package com.pribero.aipingke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * MyViewPager that takes the height of its tallest page when its own height is not exact, so it
 * can sit inside a list header with wrap_content.
 */
public class WrapContentHeightViewPager extends MyViewPager {

	public WrapContentHeightViewPager(Context context) {
		super(context);
	}

	public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With an EXACTLY height from the parent, the pager keeps that height and no child is
		// measured here.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// UNSPECIFIED lets each page report its full natural height; for example, pages
				// 120 and 300 px tall give a height of 300.
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int h = child.getMeasuredHeight();
				if (h > height) {
					height = h;
				}
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

// Stand-in for the ObservableScrollView class that the app's copy of the PullToRefresh library
// carried (the served PullToRefresh 2.1.1 has none): the scroll view the app's pull-to-refresh
// scroll pages hold; the app uses it as a plain ScrollView (addView, fullScroll).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

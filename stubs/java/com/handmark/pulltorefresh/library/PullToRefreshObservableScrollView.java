// Stand-in for the PullToRefreshObservableScrollView class that the app's copy of the
// PullToRefresh library carried (the served 2.1.1 has none): pull-to-refresh around an
// ObservableScrollView, built on the served PullToRefreshBase the way its PullToRefreshScrollView is.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshObservableScrollView extends PullToRefreshBase<ObservableScrollView> {

	public PullToRefreshObservableScrollView(Context context) {
		super(context);
	}

	public PullToRefreshObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshObservableScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshObservableScrollView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ObservableScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// The library's PullToRefreshScrollView, from API level 9, uses a scroll view that
		// forwards overScrollBy to OverscrollHelper; this one does not, so over-scroll starts no
		// pull.
		ObservableScrollView scrollView = new ObservableScrollView(context, attrs);
		// The scroll view must not carry the id the layout gave this wrapper.
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View child = mRefreshableView.getChildAt(0);
		if (child != null) {
			return mRefreshableView.getScrollY() >= (child.getHeight() - getHeight());
		}
		return false;
	}
}

// Stand-in for the PullToRefreshSwipemenuListview class that the app's copy of the PullToRefresh
// library carried (the served 2.1.1 has none): pull-to-refresh around a SwipeMenuListView, built
// on the served PullToRefreshAdapterViewBase the way its PullToRefreshListView is.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.solvanix.swipemenulistview.SwipeMenuListView;

public class PullToRefreshSwipemenuListview extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

	public PullToRefreshSwipemenuListview(Context context) {
		super(context);
	}

	public PullToRefreshSwipemenuListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshSwipemenuListview(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshSwipemenuListview(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
		// The library's PullToRefreshListView also puts its loading views inside the list while
		// refreshing and, from API level 9, forwards overScrollBy to OverscrollHelper; this list
		// does neither.
		SwipeMenuListView lv = new InternalSwipeMenuListView(context, attrs);
		// The list must not carry the id the layout gave this wrapper.
		lv.setId(android.R.id.list);
		return lv;
	}

	class InternalSwipeMenuListView extends SwipeMenuListView implements EmptyViewMethodAccessor {

		public InternalSwipeMenuListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshSwipemenuListview.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}

// Stand-in for the rest of the app's vendored swipe-menu list (com.solvanix.swipemenulistview):
// a ListView whose rows carry a menu made by the SwipeMenuCreator. A horizontal swipe to the left
// on a row opens its menu (a row opens when swiped past half the menu's width, and a swipe to the
// right closes it); one row is open at a time. A click on a menu button reports the row's adapter
// position, its menu and the button's index to the OnMenuItemClickListener; when that returns
// false the menu closes.
package com.solvanix.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnMenuStateChangeListener {
		void onMenuOpen(int position);

		void onMenuClose(int position);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private OnMenuStateChangeListener onMenuStateChangeListener;
	private SwipeMenuLayout openLayout;
	private SwipeMenuLayout touchLayout;
	private float downX;
	private float downY;
	private int startScroll;
	private boolean swiping;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
		this.onMenuStateChangeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/**
	 * Opens the menu of the row at this list position (headers counted), if that row is shown.
	 */
	public void smoothOpenMenu(int position) {
		// The row jumps straight to its open offset here; the library's smoothOpenMenu animates
		// the scroll instead.
		View child = getChildAt(position - getFirstVisiblePosition());
		if (child instanceof SwipeMenuLayout) {
			open((SwipeMenuLayout) child);
		}
	}

	private void open(SwipeMenuLayout layout) {
		if (openLayout != null && openLayout != layout) {
			close(openLayout);
		}
		layout.open();
		if (layout.isOpen()) {
			openLayout = layout;
			if (onMenuStateChangeListener != null) {
				onMenuStateChangeListener.onMenuOpen(layout.getPosition());
			}
		}
	}

	private void close(SwipeMenuLayout layout) {
		layout.close();
		if (openLayout == layout) {
			openLayout = null;
			if (onMenuStateChangeListener != null) {
				onMenuStateChangeListener.onMenuClose(layout.getPosition());
			}
		}
	}

	private void touchDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		int position = pointToPosition((int) downX, (int) downY);
		View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		touchLayout = child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).getMenuWidth() > 0
				? (SwipeMenuLayout) child : null;
		if (openLayout != null && openLayout != touchLayout) {
			close(openLayout);
		}
		startScroll = touchLayout == null ? 0 : touchLayout.getScrollX();
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		return touchLayout != null && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > dy;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchDown(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !swiping && isHorizontalSwipe(ev)) {
			swiping = true;
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchDown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!swiping && isHorizontalSwipe(ev)) {
					swiping = true;
					// The list stops treating this touch as a press or a scroll.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (swiping) {
					touchLayout.swipeTo(startScroll + (int) (downX - ev.getX()));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping) {
					swiping = false;
					// Only the swiped distance decides here, over half the menu's width opening
					// the row; the library's list also opens the menu on a quick fling.
					if (touchLayout.getScrollX() > touchLayout.getMenuWidth() / 2) {
						open(touchLayout);
					} else {
						close(touchLayout);
					}
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	private final SwipeMenuLayout.OnItemClick menuClick = new SwipeMenuLayout.OnItemClick() {
		@Override
		public void onMenuItemClick(SwipeMenuLayout layout, int index) {
			boolean keepOpen = onMenuItemClickListener != null
					&& onMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
			if (!keepOpen) {
				close(layout);
			}
		}
	};

	/** Puts each of the adapter's rows into a SwipeMenuLayout with a menu from the creator. */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				if (layout == openLayout) {
					close(layout);
				} else {
					layout.close();
				}
				View content = adapter.getView(position, layout.getContentView(), parent);
				layout.setContentView(content);
			} else {
				View content = adapter.getView(position, null, parent);
				SwipeMenu menu = new SwipeMenu(getContext());
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(content, menu, menuClick);
			}
			layout.setPosition(position);
			return layout;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}

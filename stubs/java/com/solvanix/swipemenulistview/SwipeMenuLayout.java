// Part of the stand-in for the app's vendored swipe-menu list (com.solvanix.swipemenulistview):
// one list row, the adapter's view across the full width with the menu buttons laid out right of
// it; opening the menu scrolls the row left by the menu's width.
package com.solvanix.swipemenulistview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Opening and closing here set the row's scroll offset at once, with no animation, whereas the
 * library's swipe-menu row scrolls to its open or closed offset smoothly.
 */
class SwipeMenuLayout extends ViewGroup {

	interface OnItemClick {
		void onMenuItemClick(SwipeMenuLayout layout, int index);
	}

	private View contentView;
	private final LinearLayout menuView;
	private final SwipeMenu menu;
	private final int menuWidth;
	private int position;

	SwipeMenuLayout(View contentView, SwipeMenu menu, final OnItemClick onItemClick) {
		super(menu.getContext());
		this.menu = menu;
		menuView = new LinearLayout(menu.getContext());
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		int width = 0;
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			TextView button = new TextView(menu.getContext());
			button.setGravity(Gravity.CENTER);
			button.setText(item.getTitle());
			button.setTextColor(item.getTitleColor());
			if (item.getTitleSize() > 0) {
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			button.setBackgroundDrawable(item.getBackground());
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick.onMenuItemClick(SwipeMenuLayout.this, index);
				}
			});
			menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
					ViewGroup.LayoutParams.MATCH_PARENT));
			width += item.getWidth();
		}
		menuWidth = width;
		setContentView(contentView);
		addView(menuView);
	}

	View getContentView() {
		return contentView;
	}

	void setContentView(View view) {
		if (contentView == view) {
			return;
		}
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = view;
		addView(view, 0);
	}

	SwipeMenu getMenu() {
		return menu;
	}

	int getMenuWidth() {
		return menuWidth;
	}

	int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}

	boolean isOpen() {
		return menuWidth > 0 && getScrollX() >= menuWidth;
	}

	/** Shows the menu by this many pixels, between closed (0) and open (menu width). */
	void swipeTo(int x) {
		scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
	}

	void open() {
		swipeTo(menuWidth);
	}

	void close() {
		scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		LayoutParams lp = contentView.getLayoutParams();
		int contentHeightSpec = lp != null && lp.height >= 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: (lp != null && lp.height == LayoutParams.MATCH_PARENT
						&& MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
						? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
		int height = contentView.getMeasuredHeight();
		menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		contentView.layout(0, 0, width, height);
		menuView.layout(width, 0, width + menuWidth, height);
	}
}

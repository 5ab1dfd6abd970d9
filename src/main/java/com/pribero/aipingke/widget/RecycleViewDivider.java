/*
 * getItemOffsets makes room after every item but the last, and onDraw paints a filled rectangle
 * into that room at the item's actual edge, past its margin. Both use the same position test, so
 * an item given no space also gets no divider. The orientation from the constructor picks the
 * axis, and any value other than HORIZONTAL is drawn as vertical.
 */
package com.pribero.aipingke.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the items of a linear RecyclerView: size pixels of colour after every item but
 * the last, to the right of it in a HORIZONTAL list and below it in a VERTICAL one.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

	private int mOrientation;
	/**
	 * Thickness in pixels, default 1; a change shows at the next layout and draw.
	 */
	private int mSize = 1;
	private Paint mPaint;

	public RecycleViewDivider(int orientation) {
		mOrientation = orientation;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
	}

	public void setSize(int size) {
		mSize = size;
	}

	public void setColor(int color) {
		mPaint.setColor(color);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
		// With 4 items, positions 0 to 2 get a divider and position 3 does not; views with no
		// adapter position get none.
		if (position == RecyclerView.NO_POSITION || position >= count - 1) {
			outRect.set(0, 0, 0, 0);
			return;
		}
		if (mOrientation == LinearLayoutManager.HORIZONTAL) {
			outRect.set(0, 0, mSize, 0);
		} else {
			outRect.set(0, 0, 0, mSize);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (position == RecyclerView.NO_POSITION || position >= count - 1) {
				continue;
			}
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (mOrientation == LinearLayoutManager.HORIZONTAL) {
				// Starts past the right margin, where the space added by getItemOffsets lies.
				int left = child.getRight() + params.rightMargin;
				c.drawRect(left, child.getTop(), left + mSize, child.getBottom(), mPaint);
			} else {
				int top = child.getBottom() + params.bottomMargin;
				c.drawRect(child.getLeft(), top, child.getRight(), top + mSize, mPaint);
			}
		}
	}
}

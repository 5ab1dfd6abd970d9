/*
 * Adds a gap after each item of a linear RecyclerView and draws a short line, 2 px thick, in it.
 * getItemOffsets reserves the gap, and onDraw, which runs before the items are drawn, paints the
 * line from each visible child's bounds. Both skip the last adapter item and children with no
 * adapter position, so gaps and lines stay in step.
 */
package com.pribero.aipingke.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item decoration for a linear RecyclerView. orientation 0 is a horizontal list (gap to the right
 * of each item), any other value a vertical one (gap below). Every item but the last gets a gap of
 * space pixels; a line of the given colour, lineLength pixels long, is drawn centred in the gap.
 */
public class MyDecoration extends RecyclerView.ItemDecoration {

    private int orientation;
    private int space;
    private int lineLength;
    private Paint paint;

    public MyDecoration(int orientation, int space, int color, int lineLength) {
        this.orientation = orientation;
        this.space = space;
        this.lineLength = lineLength;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // NO_POSITION covers children being removed, and position >= count - 1 is the last item.
        // With no adapter, count - 1 is -1, so no child gets a gap.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == 0) {
            outRect.set(0, 0, space, 0);
        } else {
            outRect.set(0, 0, 0, space);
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
            if (orientation == 0) {
                int centerY = (child.getTop() + child.getBottom()) / 2;
                int left = child.getRight();
                // The line's centre is half the gap past the item. A right edge of 300 and a space
                // of 20 give x = 310, and the rect spans 309 to 311.
                int centerX = left + space / 2;
                c.drawRect(centerX - 1, centerY - lineLength / 2, centerX + 1, centerY + lineLength / 2, paint);
            } else {
                int centerX = (child.getLeft() + child.getRight()) / 2;
                int centerY = child.getBottom() + space / 2;
                // lineLength is split around the centre by integer halves, so an odd length loses
                // a pixel: 41 draws 40 px.
                c.drawRect(centerX - lineLength / 2, centerY - 1, centerX + lineLength / 2, centerY + 1, paint);
            }
        }
    }
}

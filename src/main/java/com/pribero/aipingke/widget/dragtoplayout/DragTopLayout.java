/*
 * Tracks the content's top edge in contentTop. ViewDragHelper moves it while a drag or a settle
 * runs, and onLayout rebuilds it from state otherwise. Touches reach the helper through
 * onInterceptTouchEvent and onTouchEvent. DragCallback clamps the content between collapseOffset
 * and lowestTop, reports the slide ratio, and on release settles the content at the header height
 * or at collapseOffset, with computeScroll driving each settle frame. State follows the helper's
 * drag state, and the listener hears each change once.
 */
package com.pribero.aipingke.widget.dragtoplayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可拖动展开的头部: the first child is the header, the second the content below it. Dragging the
 * content down reveals the header, dragging it up covers the header until only the collapse offset
 * of it shows; let go, the content settles at the nearer end (or the way it was flung). The content
 * takes a drag only while the screen allows it (setTouchMode), e.g. while its list is at its top.
 */
public class DragTopLayout extends FrameLayout {

    public enum PanelState {
        COLLAPSED, EXPANDED, SLIDING
    }

    public interface PanelListener {
        void onPanelStateChanged(PanelState state);

        /** ratio: 0 with the header covered down to the collapse offset, 1 with the header fully shown. */
        void onSliding(float ratio);

        /** The content was pulled further down than the header's height (only when over-drag is on). */
        void onRefresh();
    }

    /**
     * Tied to this layout with sensitivity 1.0; DragCallback lets it capture only the content.
     */
    private final ViewDragHelper dragHelper;
    private View header;
    private View content;
    /**
     * Besides the visible strip of header, this is also the smallest top the content may have,
     * both in a drag and in layout.
     */
    private int collapseOffset;
    /**
     * Last top of the content in pixels. It is kept across layouts while SLIDING, so a relayout in
     * the middle of a drag does not make the content jump to an end.
     */
    private int contentTop;
    private boolean overDrag = true;
    private boolean touchMode = true;
    private float downY;
    /**
     * Starts EXPANDED, so the first layout shows the whole header.
     */
    private PanelState state = PanelState.EXPANDED;
    private PanelListener panelListener;

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least two children, the header first and the content second; they are read
        // once, after inflation.
        header = getChildAt(0);
        content = getChildAt(1);
    }

    public void listener(PanelListener listener) {
        panelListener = listener;
    }

    /** false keeps the content from being pulled lower than the header's height. */
    public void setOverDrag(boolean overDrag) {
        this.overDrag = overDrag;
    }

    /** true lets the content be dragged; false leaves every touch to the content's own views. */
    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    public int getCollapseOffset() {
        return collapseOffset;
    }

    /** How much of the header, in pixels, stays showing when the content is pushed all the way up. */
    public void setCollapseOffset(int px) {
        collapseOffset = px;
        // Relayout so the content's measured height and the collapsed top both pick up the new
        // offset.
        requestLayout();
    }

    /** Shows the whole header, sliding the content down when anim is true and the layout is on screen. */
    public void openTopView(boolean anim) {
        // smoothSlideViewTo returns false when there is nothing to move, and the state is then set
        // directly. When it does start a settle, onViewDragStateChanged sets the state as the
        // settle runs and ends.
        if (anim && ViewCompat.isLaidOut(this)
                && dragHelper.smoothSlideViewTo(content, content.getLeft(), header.getHeight())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            setState(PanelState.EXPANDED);
            // EXPANDED makes onLayout place the content right under the header.
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Example: a 200 px header and a 900 px content under AT_MOST 1000 give min(1000,
            // 1100) = 1000; UNSPECIFIED gives 1100.
            int both = header.getMeasuredHeight() + content.getMeasuredHeight();
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, both) : both;
        }
        // The header keeps FrameLayout's measurement; only the content is measured again below.
        setMeasuredDimension(getMeasuredWidth(), height);
        // Pushed all the way up, the content fills what the collapsed header leaves free.
        content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - collapseOffset), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        // The header stays pinned at the top. The content, as the later child, is drawn over it as
        // it moves up.
        header.layout(0, 0, width, header.getMeasuredHeight());
        if (state == PanelState.EXPANDED) {
            contentTop = header.getMeasuredHeight();
        } else if (state == PanelState.COLLAPSED) {
            contentTop = collapseOffset;
        } else {
            // In the middle of a slide the last dragged top is kept, clamped to the same bounds
            // the drag uses: for example, a top of 500 with a 400 px header and over-drag off
            // becomes 400.
            contentTop = Math.max(collapseOffset, Math.min(lowestTop(), contentTop));
        }
        content.layout(0, contentTop, width, contentTop + content.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchMode) {
            // Cancelling drops any half-started drag, so it cannot carry on once touch mode is
            // back.
            dragHelper.cancel();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Remembered so later MOVE events can tell an upward move from a downward one.
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && state == PanelState.COLLAPSED && ev.getY() < downY) {
            // Already pushed up: an upward move belongs to the content's own scrolling.
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        // Always consumes the event, so the helper receives the rest of the gesture after it
        // intercepts.
        return true;
    }

    @Override
    public void computeScroll() {
        // Keeps posting frames while a settle started by a release or by openTopView is still
        // moving the content.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private int lowestTop() {
        // With over-drag on, the content can go as low as the layout's full height, well below the
        // header.
        return overDrag ? getHeight() : header.getHeight();
    }

    private void setState(PanelState newState) {
        // Repeated states are not passed on, so SLIDING is reported once per drag even though the
        // helper moves from dragging to settling.
        if (state != newState) {
            state = newState;
            if (panelListener != null) {
                panelListener.onPanelStateChanged(newState);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == content;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero vertical range is needed for the helper's slop check to accept vertical
            // drags over the content.
            return getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Example: with offset 100, a 400 px header and over-drag off, a top of 50 becomes 100
            // and a top of 450 becomes 400.
            return Math.max(collapseOffset, Math.min(lowestTop(), top));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentTop = top;
            if (panelListener != null) {
                int range = header.getHeight() - collapseOffset;
                // Example: with a 400 px header and offset 100, a top of 250 gives (250 - 100) /
                // 300 = 0.5. Over-dragged tops give more than 1 and are clamped to 1, and a header
                // no taller than the offset always reports 1.
                float ratio = range <= 0 ? 1 : (top - collapseOffset) / (float) range;
                panelListener.onSliding(Math.max(0, Math.min(1, ratio)));
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int open = header.getHeight();
            // Fires on release when the content is below the header, which can only happen with
            // over-drag on.
            if (contentTop > open && panelListener != null) {
                panelListener.onRefresh();
            }
            // A downward fling always opens and an upward one always collapses. With no velocity
            // the midpoint decides: a 400 px header, offset 100 and top 260 give 520 > 500, so the
            // content opens.
            boolean toOpen = yvel > 0 || (yvel == 0 && contentTop * 2 > open + collapseOffset);
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), toOpen ? open : collapseOffset);
            ViewCompat.postInvalidateOnAnimation(DragTopLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState != ViewDragHelper.STATE_IDLE) {
                setState(PanelState.SLIDING);
            } else {
                // Sitting exactly at collapseOffset counts as collapsed; any position below it,
                // even by one pixel, counts as expanded.
                setState(contentTop <= collapseOffset ? PanelState.COLLAPSED : PanelState.EXPANDED);
            }
        }
    }
}

package com.pribero.aipingke.widget.dragtoplayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout of two children: a top view (first child) and a content view (second child) laid over
 * it. The content view is dragged up and down between two rests: open, with its top at the
 * bottom of the top view, and collapsed, with its top at collapseOffset. Let go, it settles at
 * the nearer rest (or the way it was flung). With overDrag it can be pulled past open by half the
 * top view's height, and being let go there calls onRefresh. Drags are taken from the children
 * only while touchMode is true (the children's list tells whether it is at its top). The listener
 * hears the slide ratio, 0 collapsed to 1 open, and every change of state.
 */
public class DragTopLayout extends FrameLayout {

    public enum PanelState {
        COLLAPSED, EXPANDED, SLIDING;

        @Override
        public String toString() {
            return name().toLowerCase();
        }
    }

    public interface PanelListener {
        void onPanelStateChanged(PanelState panelState);

        void onSliding(float ratio);

        void onRefresh();
    }

    private ViewDragHelper dragHelper;
    private View topView;
    private View dragContentView;
    private PanelListener panelListener;
    private PanelState panelState = PanelState.EXPANDED;
    private int collapseOffset = 0;
    private int topViewHeight = 0;
    private int contentTop = -1;
    private boolean overDrag = true;
    private boolean touchMode = true;
    private boolean wantOpen = true;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTopLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public DragTopLayout listener(PanelListener panelListener) {
        this.panelListener = panelListener;
        return this;
    }

    public int getCollapseOffset() {
        return collapseOffset;
    }

    public DragTopLayout setCollapseOffset(int px) {
        collapseOffset = px;
        requestLayout();
        return this;
    }

    public DragTopLayout setOverDrag(boolean overDrag) {
        this.overDrag = overDrag;
        return this;
    }

    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    /**
     * Opens the panel: the content view moves to the bottom of the top view, sliding there when
     * anim is true and the layout has been laid out.
     */
    public void openTopView(boolean anim) {
        wantOpen = true;
        if (dragContentView == null || topViewHeight == 0) {
            requestLayout();
            return;
        }
        moveTo(topViewHeight, anim);
    }

    private void moveTo(int top, boolean anim) {
        if (anim && dragHelper.smoothSlideViewTo(dragContentView, dragContentView.getLeft(), top)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            contentTop = top;
            requestLayout();
            onPositionChanged(top);
            resetState();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            topView = getChildAt(0);
            dragContentView = getChildAt(1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (dragContentView != null) {
            int height = Math.max(0, getMeasuredHeight() - collapseOffset);
            dragContentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (topView == null || dragContentView == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        topViewHeight = topView.getMeasuredHeight();
        topView.layout(0, 0, right - left, topViewHeight);
        if (contentTop < 0 || wantOpen) {
            contentTop = wantOpen ? topViewHeight : collapseOffset;
            wantOpen = false;
            onPositionChanged(contentTop);
            resetState();
        }
        if (panelState == PanelState.EXPANDED && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            // An open panel follows the top view when its height changes.
            contentTop = topViewHeight;
        }
        contentTop = Math.max(contentTop, collapseOffset);
        dragContentView.layout(0, contentTop, right - left, contentTop + dragContentView.getMeasuredHeight());
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchMode) {
            dragHelper.cancel();
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            dragHelper.processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    private int maxTop() {
        return overDrag ? topViewHeight + topViewHeight / 2 : topViewHeight;
    }

    private void onPositionChanged(int top) {
        contentTop = top;
        int range = topViewHeight - collapseOffset;
        float ratio = range <= 0 ? 0f : (float) (top - collapseOffset) / range;
        if (panelListener != null) {
            panelListener.onSliding(Math.max(0f, Math.min(1f, ratio)));
        }
    }

    private void setState(PanelState state) {
        if (panelState != state) {
            panelState = state;
            if (panelListener != null) {
                panelListener.onPanelStateChanged(state);
            }
        }
    }

    private void resetState() {
        if (contentTop <= collapseOffset) {
            setState(PanelState.COLLAPSED);
        } else if (contentTop >= topViewHeight) {
            setState(PanelState.EXPANDED);
        } else {
            setState(PanelState.SLIDING);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == dragContentView;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.max(collapseOffset, Math.min(maxTop(), top));
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return maxTop() - collapseOffset;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onPositionChanged(top);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                resetState();
            } else {
                setState(PanelState.SLIDING);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int top = releasedChild.getTop();
            int target;
            if (top > topViewHeight) {
                target = topViewHeight;
                if (panelListener != null) {
                    panelListener.onRefresh();
                }
            } else if (yvel > 0 || (yvel == 0 && top > (topViewHeight + collapseOffset) / 2)) {
                target = topViewHeight;
            } else {
                target = collapseOffset;
            }
            if (dragHelper.settleCapturedViewAt(releasedChild.getLeft(), target)) {
                ViewCompat.postInvalidateOnAnimation(DragTopLayout.this);
            }
        }
    }
}

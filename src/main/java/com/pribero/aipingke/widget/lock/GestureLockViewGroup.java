/*
 * Keeps the pattern as an ordered list of block ids in mChoose and derives everything on screen
 * from it. Block centres come from a square grid fitted into the view, a touch point selects a
 * block when it falls inside that block's ring, and onDraw redraws the rings and the joining path
 * from the list every time. fingerUp freezes the pattern and wrong picks its colour; reset clears
 * both along with the list. mTryTimes lives across patterns, and only a mismatched check lowers
 * it.
 */
package com.pribero.aipingke.widget.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * A 3x3 gesture pad. Blocks are numbered 1 to 9 from the top left, row by row. Dragging a finger
 * over a block not yet in the pattern adds it and calls onBlockSelected(id); the pattern is drawn
 * as rings joined by a line. When the finger lifts after at least one block:
 * - if checkPwd is on, the pattern is compared with the answer (same ids in the same order);
 *   a mismatch shows the pattern in the wrong colour and uses up one of 5 tries, and
 *   onGestureEvent(matched) is called, then onUnmatchedExceedBoundary() once no tries are left
 *   (the tries count again from 5 after that);
 * - then onActionUp() is called.
 * The pattern stays on screen until reset(). showWrong() shows it in the wrong colour.
 */
public class GestureLockViewGroup extends RelativeLayout {

    public interface OnGestureLockViewListener {
        void onBlockSelected(int cId);

        void onGestureEvent(boolean matched);

        void onUnmatchedExceedBoundary();

        void onActionUp();
    }

    /**
     * Side of the grid. Ids run from 1 to COUNT * COUNT, and the id arithmetic in centerX and
     * centerY depends on this value.
     */
    private static final int COUNT = 3;
    private static final int TRY_TIMES = 5;

    private OnGestureLockViewListener onGestureLockViewListener;
    /**
     * Order matters: it is the drawing order and is compared element by element with mAnswer.
     * select keeps each id in the list only once.
     */
    private final ArrayList<Integer> mChoose = new ArrayList<>();
    private ArrayList<Integer> mAnswer = new ArrayList<>();
    private boolean checkPwd = false;
    /**
     * reset() leaves it alone, so tries carry across attempts until they run out.
     */
    private int mTryTimes = TRY_TIMES;
    private boolean wrong = false;
    /**
     * True once the finger has lifted or showWrong has run. It stops moves from adding blocks and
     * drops the trailing line to the finger.
     */
    private boolean fingerUp = false;

    private int mNormalColor = Color.parseColor("#cccccc");
    private int mFingerColor = Color.parseColor("#3399ff");
    private int mWrongColor = Color.RED;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mLastX;
    private float mLastY;

    public GestureLockViewGroup(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        this.onGestureLockViewListener = listener;
    }

    /**
     * Sets the pattern to check against; the list is copied.
     */
    public void setAnswer(ArrayList<Integer> answer) {
        // A null answer becomes an empty list. A lift is handled only after at least one block, so
        // an empty answer is never matched.
        mAnswer = answer == null ? new ArrayList<Integer>() : new ArrayList<Integer>(answer);
    }

    public void setCheckPwd(boolean checkPwd) {
        this.checkPwd = checkPwd;
    }

    public void setmWrongColor(int color) {
        this.mWrongColor = color;
        invalidate();
    }

    /**
     * Clears the pattern on screen so a new one can be drawn.
     */
    public void reset() {
        mChoose.clear();
        wrong = false;
        fingerUp = false;
        invalidate();
    }

    /**
     * Shows the current pattern in the wrong colour.
     */
    public void showWrong() {
        wrong = true;
        fingerUp = true;
        invalidate();
    }

    private boolean checkAnswer() {
        // ArrayList.equals compares the size and then each Integer in order, so [1, 2, 3] matches
        // neither [3, 2, 1] nor [1, 2].
        return mAnswer.equals(mChoose);
    }

    private float cellSize() {
        // The grid is a square on the shorter side: a 600x900 view gives 200 px cells.
        return Math.min(getWidth(), getHeight()) / (float) COUNT;
    }

    private float centerX(int id) {
        float offset = (getWidth() - cellSize() * COUNT) / 2f;
        // Example in that 600x900 view: the x offset is 0 and the y offset is 150. Id 5 is column
        // (5 - 1) % 3 = 1 and row (5 - 1) / 3 = 1, so its centre is (300, 450).
        return offset + ((id - 1) % COUNT) * cellSize() + cellSize() / 2f;
    }

    private float centerY(int id) {
        float offset = (getHeight() - cellSize() * COUNT) / 2f;
        return offset + ((id - 1) / COUNT) * cellSize() + cellSize() / 2f;
    }

    private float radius() {
        // Each ring's radius is 0.3 of a cell, 60 px for 200 px cells, so neighbouring rings are
        // 0.4 of a cell apart and points in the gaps pick no block.
        return cellSize() * 0.3f;
    }

    /**
     * The id of the block whose ring holds (x, y), or 0.
     */
    private int blockAt(float x, float y) {
        float r = radius();
        // Rings never overlap, so at most one block can match and the scan order does not matter.
        for (int id = 1; id <= COUNT * COUNT; id++) {
            float dx = x - centerX(id);
            float dy = y - centerY(id);
            if (dx * dx + dy * dy <= r * r) {
                return id;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a fresh pattern, clearing any pattern still shown along
                // with its wrong colour.
                reset();
                select(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once showWrong has frozen the pattern in the middle of a gesture, later moves
                // add nothing.
                if (!fingerUp) {
                    select(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A lift with no block chosen, or after the pattern was frozen, does nothing
                // beyond the redraw below.
                if (fingerUp || mChoose.isEmpty()) {
                    break;
                }
                fingerUp = true;
                if (checkPwd) {
                    boolean matched = checkAnswer();
                    if (!matched) {
                        wrong = true;
                        // Only a mismatch spends a try; a match keeps the count.
                        mTryTimes--;
                    }
                    invalidate();
                    if (onGestureLockViewListener != null) {
                        onGestureLockViewListener.onGestureEvent(matched);
                        // This is checked after onGestureEvent, so the listener hears about the
                        // failed match first: with 5 tries, the fifth mismatch calls both
                        // callbacks.
                        if (mTryTimes <= 0) {
                            mTryTimes = TRY_TIMES;
                            onGestureLockViewListener.onUnmatchedExceedBoundary();
                        }
                    }
                }
                invalidate();
                if (onGestureLockViewListener != null) {
                    // Called for every completed pattern, checked or not, after any match
                    // callbacks.
                    onGestureLockViewListener.onActionUp();
                }
                break;
        }
        // The last point feeds the line that onDraw runs from the final block to the finger.
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    private void select(float x, float y) {
        int id = blockAt(x, y);
        // Only blocks under a sampled point count, and passing over a block already chosen adds
        // nothing.
        if (id != 0 && !mChoose.contains(id)) {
            mChoose.add(id);
            if (onGestureLockViewListener != null) {
                onGestureLockViewListener.onBlockSelected(id);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        int activeColor = wrong ? mWrongColor : mFingerColor;
        mPaint.setStyle(Paint.Style.STROKE);
        // 2 dp stroke, shared by the rings and the line.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        for (int id = 1; id <= COUNT * COUNT; id++) {
            boolean chosen = mChoose.contains(id);
            mPaint.setColor(chosen ? activeColor : mNormalColor);
            canvas.drawCircle(centerX(id), centerY(id), r, mPaint);
            if (chosen) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(id), centerY(id), r / 3f, mPaint);
                mPaint.setStyle(Paint.Style.STROKE);
            }
        }
        if (!mChoose.isEmpty()) {
            mPath.reset();
            for (int i = 0; i < mChoose.size(); i++) {
                int id = mChoose.get(i);
                if (i == 0) {
                    mPath.moveTo(centerX(id), centerY(id));
                } else {
                    mPath.lineTo(centerX(id), centerY(id));
                }
            }
            // While the finger is down the path runs on to it; after a lift it ends at the last
            // block.
            if (!fingerUp) {
                mPath.lineTo(mLastX, mLastY);
            }
            mPaint.setColor(activeColor);
            canvas.drawPath(mPath, mPaint);
        }
    }
}

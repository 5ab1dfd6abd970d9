/*
 * Maps a vertical position onto the 28 entries of b, both when drawing and when touching, so each
 * row takes an equal share of the height. choose holds the highlighted row and is the one piece of
 * state that onDraw reads and dispatchTouchEvent writes; every change to it is followed by
 * invalidate.
 */
package com.pribero.aipingke.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index down the side of a list: "☆", A to Z and "#", one row each over the view's height.
 * Touching or dragging over it picks the letter of the row under the finger (y * letters / height)
 * and, each time that letter changes, tells the listener the letter and its index in b, and shows
 * the letter in the text view, if one is set, until the finger lifts.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s, int index);
	}

	/**
	 * Its length sets the number of rows, and the index passed to the listener is an index into
	 * this array.
	 */
	public static String[] b = {"☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index into b of the highlighted row, or -1 when no finger is down. A new value is what
	 * triggers the callback.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: a 570 px bar gives 20 px rows, and the 10 px remainder is left blank
		// at the bottom.
		int singleHeight = height / b.length;
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < b.length; i++) {
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextSize(12 * density);
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			// Text is drawn from its baseline, so the bottom of row i is used: row 0 of a 20 px
			// row sits at y = 20.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
			// reset clears the colour, size and typeface, which is why they are set again for each
			// letter.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// Example: y = 300 in a 560 px bar gives 300 / 560 * 28 = 15, which is "O". A point far
		// enough outside the bar gives an index outside b, and the range check below ignores it.
		final int c = (int) (y / getHeight() * b.length);

		// Lifting or cancelling clears the highlight and hides the letter view, whatever the
		// position.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else {
			// Fires only when the row changes, so dragging within one row calls the listener once.
			if (oldChoose != c && c >= 0 && c < b.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c], c);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
		}
		// Returning true for every event keeps the whole gesture, including its moves and its up,
		// coming to this view.
		return true;
	}
}

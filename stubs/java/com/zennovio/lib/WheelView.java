// Stand-in for the rest of the app's vendored wheel picker (com.zennovio): a vertical wheel that
// shows a WheelAdapter's items, the selected one in the middle between two divider lines. Dragging
// turns it; on release it settles on the nearest item and reports it to the
// OnItemSelectedListener. A cyclic wheel wraps around from the last item to the first. Colours and
// text size come from the wheelview attributes (com.zennovio.R.styleable.wheelview).
package com.zennovio.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zennovio.R;
import com.zennovio.adapter.WheelAdapter;

public class WheelView extends View {

	public interface OnItemSelectedListener {
		void onItemSelected(int index);
	}

	private static final int VISIBLE_ITEMS = 7;

	private WheelAdapter adapter;
	private OnItemSelectedListener onItemSelectedListener;
	private int currentItem;
	private boolean cyclic = true;
	private String label;
	private float dragOffset;
	private float lastY;
	private final Paint paintOut = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintDivider = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
				context.getResources().getDisplayMetrics());
		int colorOut = 0xffa8a8a8;
		int colorCenter = 0xff2a2a2a;
		int colorDivider = 0xffd5d5d5;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.wheelview, 0, 0);
			textSize = a.getDimension(R.styleable.wheelview_textSize, textSize);
			colorOut = a.getColor(R.styleable.wheelview_textColorOut, colorOut);
			colorCenter = a.getColor(R.styleable.wheelview_textColorCenter, colorCenter);
			colorDivider = a.getColor(R.styleable.wheelview_dividerColor, colorDivider);
			a.recycle();
		}
		paintOut.setTextSize(textSize);
		paintOut.setColor(colorOut);
		paintOut.setTextAlign(Paint.Align.CENTER);
		paintCenter.setTextSize(textSize);
		paintCenter.setColor(colorCenter);
		paintCenter.setTextAlign(Paint.Align.CENTER);
		paintDivider.setColor(colorDivider);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		dragOffset = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}

	public void setCurrentItem(int index) {
		currentItem = clamp(index);
		dragOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int clamp(int index) {
		int count = count();
		if (count == 0) {
			return 0;
		}
		if (cyclic) {
			return ((index % count) + count) % count;
		}
		return Math.max(0, Math.min(count - 1, index));
	}

	private float itemHeight() {
		return paintCenter.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
		int width;
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			float widest = 0;
			for (int i = 0; i < count(); i++) {
				widest = Math.max(widest, paintCenter.measureText(text(i)));
			}
			width = (int) widest + getPaddingLeft() + getPaddingRight() + (int) paintCenter.getTextSize() * 2;
			if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
				width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
			}
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	private String text(int index) {
		Object item = adapter.getItem(index);
		String s = item == null ? "" : item.toString();
		return label == null ? s : s + label;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintDivider);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintDivider);
		int count = count();
		if (count == 0) {
			return;
		}
		float shift = dragOffset / itemHeight;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int k = -half; k <= half; k++) {
			int index = currentItem + k + (int) shift;
			float y = centerY + (k - (shift - (int) shift)) * itemHeight;
			if (cyclic) {
				index = clamp(index);
			} else if (index < 0 || index >= count) {
				continue;
			}
			Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenter : paintOut;
			float baseline = y - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text(index), centerX, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				dragOffset += lastY - event.getY();
				lastY = event.getY();
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int steps = Math.round(dragOffset / itemHeight());
				dragOffset = 0;
				currentItem = clamp(currentItem + steps);
				invalidate();
				if (onItemSelectedListener != null) {
					onItemSelectedListener.onItemSelected(currentItem);
				}
				return true;
		}
		return super.onTouchEvent(event);
	}
}

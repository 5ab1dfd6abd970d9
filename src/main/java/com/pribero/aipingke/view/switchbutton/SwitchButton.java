/*
 * Draws the whole switch itself in onDraw from isChecked, with no button drawable or background,
 * and sizes itself to 50 x 30 dp unless the layout asks otherwise. The checked state, toggling on
 * click and the change listener all come from CompoundButton.
 */
package com.pribero.aipingke.view.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch: a rounded track, green when checked and grey when not, with a white knob at the
 * right or left end. A tap toggles it; checking and the listener are CompoundButton's.
 */
public class SwitchButton extends CompoundButton {

    private static final int CHECKED_COLOR = Color.parseColor("#4cd964");
    private static final int UNCHECKED_COLOR = Color.parseColor("#dddddd");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Clickable, so a tap reaches CompoundButton's click handling, which toggles the state.
        setClickable(true);
        // With no button drawable and no background, only the shapes drawn in onDraw appear.
        setButtonDrawable(null);
        setBackgroundDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 50 x 30 dp default unless the spec is EXACTLY, or AT_MOST with a
        // smaller size.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Half the height makes both ends of the track full semicircles.
        float radius = height / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked() ? CHECKED_COLOR : UNCHECKED_COLOR);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The knob is 2 px smaller than the track's half-height, leaving a 2 px ring of track
        // colour. On a 60 px tall view it is centred 30 px in from its end, with radius 28.
        float knobRadius = radius - 2;
        float cx = isChecked() ? width - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }
}

/*
 * Lays out its text once, in the constructor, into a StaticLayout as wide as the measured text.
 * Each doDraw then paints that layout at (x, y) and moves x left by a fixed step in pixels.
 * DanmakuView sets y through setStartY and drops the item once isOut holds.
 */
package com.pribero.aipingke.view.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A line of text that starts at (startX, startY) and moves left by speedFactor times a base step
 * each frame. The colour is a colour resource id, the text size is in sp.
 */
public class DanmakuItem implements IDanmakuItem {

    /** Base step per frame in dp, before the speed factor. */
    private static final float BASE_STEP_DP = 2f;

    private SpannableString content;
    private StaticLayout layout;
    private float x;
    private int y;
    private float step;
    private int width;

    public DanmakuItem(Context context, SpannableString content, int startX, int startY, int colorResId, int textSizeSp, float speedFactor) {
        this.content = content;
        this.x = startX;
        this.y = startY;
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // The step in pixels is 2 dp times density times the speed factor, e.g. 2 x 3 x 1.5 = 9 px
        // per frame.
        this.step = BASE_STEP_DP * density * speedFactor;
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(colorResId));
        paint.setTextSize(textSizeSp * scaledDensity);
        // The width is rounded up, so isOut does not hold while a fraction of the text is still on
        // screen.
        this.width = (int) Math.ceil(paint.measureText(content, 0, content.length()));
        // A StaticLayout needs a positive width, hence at least 1 for empty text. With the width
        // equal to the text, the layout holds a single line unless the text has line breaks.
        this.layout = new StaticLayout(content, paint, Math.max(width, 1), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    @Override
    public void doDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(x, y);
        layout.draw(canvas);
        canvas.restore();
        // Moving after drawing means the first frame shows the item exactly at startX.
        x -= step;
    }

    @Override
    public void setStartY(int y) {
        this.y = y;
    }

    @Override
    public int getHeight() {
        return layout.getHeight();
    }

    @Override
    public boolean isOut() {
        // The item is out once its right edge has passed 0: an item 100 px wide is out at x = -101
        // but not yet at x = -100.
        return x + width < 0;
    }

    public SpannableString getContent() {
        return content;
    }
}

/*
 * Measures to the full height of all its rows, so a parent scroll view shows every row.
 */
package com.pribero.aipingke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that shows all of its rows at full height, so it scrolls with the page around it.
 */
public class MySoclListview extends ListView {

    public MySoclListview(Context context) {
        super(context);
    }

    public MySoclListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySoclListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec can carry, since its top two bits hold the mode; with
        // AT_MOST, ListView measures every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

/*
 * Gives the order list's tab strip its own class name while all of its behaviour comes from
 * PagerSlidingTabStrip; each constructor only passes its arguments to the matching parent
 * constructor.
 */
package com.pribero.aipingke.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The order list's tab strip. Its screen asks of it only what PagerSlidingTabStrip does (text
 * colour, sizes, tab padding, the pager), so it is that strip.
 */
public class PagerSlidingTabStripOld extends PagerSlidingTabStrip {

    public PagerSlidingTabStripOld(Context context) {
        super(context);
    }

    public PagerSlidingTabStripOld(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStripOld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

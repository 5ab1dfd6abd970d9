/*
 * Contract between DanmakuView and its moving items: the view places each item, calls doDraw once
 * per frame and removes it once isOut holds.
 */
package com.pribero.aipingke.view.danmaku;

import android.graphics.Canvas;

/**
 * One item that a DanmakuView moves across itself from right to left.
 */
public interface IDanmakuItem {

    /**
     * Draws the item at its current place and moves it on by one step.
     */
    void doDraw(Canvas canvas);

    /**
     * Places the item's top edge at y (the view picks the line).
     */
    void setStartY(int y);

    int getHeight();

    /**
     * True once the item has moved wholly past the left edge.
     */
    boolean isOut();
}

package com.pribero.aipingke.view.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Draws barrage items moving across it. Items wait in a queue; each frame the view starts the
 * next waiting item on a band of the item's own height just below the last one started (back at
 * the top when it would pass the bottom) and moves every running item on, dropping those that
 * have left. hide() stops drawing and keeps the queue; show() starts again; clear() drops
 * everything.
 */
public class DanmakuView extends View {

    private final LinkedList<IDanmakuItem> waiting = new LinkedList<>();
    private final ArrayList<IDanmakuItem> running = new ArrayList<>();
    private boolean showing = true;
    private int nextY = 0;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Puts the item at the front of the waiting queue, so it is the next to start.
     */
    public void addItemToHead(IDanmakuItem item) {
        synchronized (waiting) {
            waiting.addFirst(item);
        }
        if (showing) {
            postInvalidate();
        }
    }

    public void show() {
        showing = true;
        invalidate();
    }

    public void hide() {
        showing = false;
        invalidate();
    }

    public void clear() {
        synchronized (waiting) {
            waiting.clear();
        }
        running.clear();
        nextY = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showing) {
            return;
        }
        IDanmakuItem next;
        synchronized (waiting) {
            next = waiting.poll();
        }
        if (next != null) {
            if (nextY + next.getHeight() > getHeight()) {
                nextY = 0;
            }
            next.setStartY(nextY);
            nextY += next.getHeight();
            running.add(next);
        }
        Iterator<IDanmakuItem> it = running.iterator();
        while (it.hasNext()) {
            IDanmakuItem item = it.next();
            item.doDraw(canvas);
            if (item.isOut()) {
                it.remove();
            }
        }
        boolean more;
        synchronized (waiting) {
            more = !waiting.isEmpty();
        }
        if (more || !running.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}

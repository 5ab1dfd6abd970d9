/*
 * An EditText whose touch events can be routed to a gesture listener supplied by the caller.
 * setMyGestureListener stores the listener, builds a GestureDetector from it and installs a touch
 * listener that forwards every event to that detector. Until it is called, touches take the normal
 * EditText path. Both constructors enable long clicks.
 */
package com.pribero.aipingke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 可设置手势监听的输入框
 */
public class MyEditText extends EditText {
    private Context context;
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = null;

    public MyEditText(final Context context) {
        super(context);
        this.context = context;
        setLongClickable(true);
    }

    public void setMyGestureListener(
            GestureDetector.SimpleOnGestureListener onGestureListener) {
        this.simpleOnGestureListener = onGestureListener;
        // Each call creates a new detector and replaces the touch listener, so only the latest
        // gesture listener receives events.
        setGestureDetector();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(true);
        this.context = context;
    }

    private GestureDetector mGestureDetector = null;
    private void setGestureDetector()
    {
        mGestureDetector = new GestureDetector(context, simpleOnGestureListener);
        setOnTouchListener(new OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // When the detector reports an event as handled, returning true keeps EditText's
                // own touch handling from seeing it.
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }
}

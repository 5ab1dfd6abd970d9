/*
 * Feeds touch events straight to a SideBar laid out 280 px tall and checks which letters the
 * listener hears and what the hint TextView shows. The listener logs each letter followed by its
 * row index. The log shows that a row is reported only when the finger enters it, and that a touch
 * below the last row reports nothing.
 */
package com.pribero.aipingke.widget;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The letter index of the friend and city lists: the row under the finger, told once per new letter; the hint hides on lift. */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    @Test
    public void letterPick() {
        SideBar bar = new SideBar(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 30, 280); // 28 rows of 10 px
        TextView hint = new TextView(RuntimeEnvironment.getApplication());
        bar.setTextView(hint);
        final List<String> picked = new ArrayList<>();
        bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(String s, int index) { picked.add(s + index); }
        });
        // y 5 is row 0, logged as ☆0, and y 15 moves to row 1 (A1). y 18 stays in row 1 and adds
        // nothing.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 15, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 18, 0));
        assertEquals("A", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        // y 275 is row 27 (#27). y 300 would be row 30, past the 28 rows, so no letter is added.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 275, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 300, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 300, 0));
        assertEquals("[☆0, A1, #27]", picked.toString());
        // The hint showed A and was visible while the finger was down; ACTION_UP makes it
        // invisible.
        assertEquals(View.INVISIBLE, hint.getVisibility());
    }
}

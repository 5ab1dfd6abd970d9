/*
 * Checks GestureLockViewGroup's pattern handling on a 300 x 300 pad by feeding it drawn paths and
 * logging every listener callback in heard. Without checkPwd, only block selections and the lift
 * are reported. With an answer set, each path is compared with the answer in order, and the fifth
 * miss brings the out-of-tries callback.
 */
package com.pribero.aipingke.widget.lock;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gesture pattern check the lock screens rest on: same blocks in the same order; 5 misses run out the tries. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockViewGroupTest {
    /**
     * Shared by the listener and the assertions. It is cleared only where a check needs a fresh
     * log, so the misses after the last clear accumulate in it.
     */
    private final List<String> heard = new ArrayList<>();

    /** Drags over the blocks (1..9 on a 300 x 300 pad, 100 px a block) and lifts. */
    private void draw(GestureLockViewGroup pad, int... ids) {
        for (int i = 0; i < ids.length; i++) {
            // Block ids run row by row. Id 5 gives column 4 % 3 = 1 and row 4 / 3 = 1, so its
            // centre is (150, 150).
            float x = ((ids[i] - 1) % 3) * 100 + 50;
            float y = ((ids[i] - 1) / 3) * 100 + 50;
            pad.onTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // ACTION_UP ends the path; it brings onActionUp and, with checkPwd set, the match report.
        pad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void patternCheck() {
        GestureLockViewGroup pad = new GestureLockViewGroup(RuntimeEnvironment.getApplication());
        pad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 300, 300);
        pad.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            public void onBlockSelected(int cId) { heard.add("block " + cId); }
            public void onGestureEvent(boolean matched) { heard.add("matched " + matched); }
            public void onUnmatchedExceedBoundary() { heard.add("no tries left"); }
            public void onActionUp() { heard.add("up"); }
        });

        // Without checkPwd only the blocks and the lift are told (the set-up screens count them).
        draw(pad, 1, 2, 3, 2);
        // Block 2 is crossed again after block 3 yet is reported only once, so a block is selected
        // at most once per path.
        assertEquals(Arrays.asList("block 1", "block 2", "block 3", "up"), heard);

        pad.setCheckPwd(true);
        pad.setAnswer(new ArrayList<>(Arrays.asList(1, 5, 9)));
        heard.clear();
        draw(pad, 1, 5, 9);
        assertTrue(heard.contains("matched true"));
        heard.clear();
        // The same blocks in reverse order are a miss, because order counts and not just the set
        // of blocks. This is miss 1.
        draw(pad, 9, 5, 1);
        assertTrue(heard.contains("matched false"));
        // Misses 2 to 4: a two-block prefix of the answer also fails.
        for (int i = 0; i < 3; i++) {
            draw(pad, 1, 5);
        }
        assertFalse(heard.contains("no tries left"));
        // Miss 5, with an extra block past the answer, is the one that runs out the tries.
        draw(pad, 1, 5, 9, 8);
        assertTrue(heard.contains("no tries left"));
    }
}

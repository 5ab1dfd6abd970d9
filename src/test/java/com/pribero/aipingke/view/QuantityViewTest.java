/*
 * Drives a QuantityView inside a bare Activity, where children 0, 1 and 2 are the minus button,
 * the count text and the plus button. A listener records each reported change and counts every
 * limit hit. With min 1, max 2 and start 1, minus hits the floor, plus reaches 2, and a second
 * plus hits the ceiling.
 */
package com.pribero.aipingke.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;
import com.pribero.aipingke.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The counter of the add-to-cart sheet and the cart rows: taps stay within min..max, the edge taps report the limit. */
@RunWith(RobolectricTestRunner.class)
public class QuantityViewTest {

    @Test
    public void bounds() {
        Activity host = Robolectric.setupActivity(Activity.class);
        QuantityView q = new QuantityView(host);
        host.setContentView(q);
        // A one-element array, so the anonymous listener can increment the count.
        final int[] limits = {0};
        final StringBuilder changes = new StringBuilder();
        q.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
            // The two-argument callback logs the new count, suffixed with p when it was set in
            // code. The four-argument one logs only the direction of the tap.
            public void onQuantityChanged(int n, boolean programmatically) { changes.append(n).append(programmatically ? "p " : " "); }
            public void onQuantityChanged(int n, boolean programmatically, TextView v, boolean increase) { changes.append(increase ? "+ " : "- "); }
            public void onLimitReached() { limits[0]++; }
        });
        q.setMinQuantity(1);
        q.setMaxQuantity(2);
        q.setQuantity(1);
        Host.tap(q.getChildAt(0));
        Host.tap(q.getChildAt(2));
        Host.tap(q.getChildAt(2));
        assertEquals(2, q.getQuantity());
        assertEquals("2", ((TextView) q.getChildAt(1)).getText().toString());
        assertEquals(2, limits[0]);
        // setQuantity(1) yields "1p", and the one effective plus tap yields "2 " then "+ ". The
        // two edge taps only add to limits.
        assertEquals("1p 2 + ", changes.toString());

        // Nothing left to buy: the range 0..0 takes no tap either way.
        q.setMaxQuantity(0);
        q.setMinQuantity(0);
        q.setQuantity(0);
        Host.tap(q.getChildAt(2));
        Host.tap(q.getChildAt(0));
        assertEquals(0, q.getQuantity());
        // Both taps on the 0..0 range count as limit hits, taking the total from 2 to 4.
        assertEquals(4, limits[0]);
    }
}

/*
 * Checks that the home screen's local-service header fills its list and that tapping a row opens a
 * WebViewActivity on that service's page. find and reveal walk the view tree from the content
 * root. They skip pager pages that are scrolled away and reach into list headers through the list
 * adapter. The test waits for rows with find, brings the header on screen with reveal, then reads
 * and taps the first laid-out row.
 */
package com.pribero.aipingke.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.webview.WebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home list's local-service header lists the nearby services and a row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class LocalServiceViewTest {

    /**
     * Depth-first search for the first LocalServiceView under v. It returns null when there is
     * none or when the subtree is a pager page that is scrolled away, so a header on a hidden page
     * is never picked.
     */
    static LocalServiceView find(View v) {
        if (offPage(v)) {
            return null;
        }
        if (v instanceof LocalServiceView) {
            return (LocalServiceView) v;
        }
        if (v instanceof ListView && ((ListView) v).getAdapter() instanceof android.widget.HeaderViewListAdapter) {
            // header views sit in the list's adapter until the list lays them out
            ListView lv = (ListView) v;
            // Positions 0 to getHeaderViewsCount() - 1 of the wrapping adapter are the headers,
            // and with a null convert view getView hands back the header view itself.
            for (int i = 0; i < lv.getHeaderViewsCount(); i++) {
                LocalServiceView f = find(lv.getAdapter().getView(i, null, lv));
                if (f != null) {
                    return f;
                }
            }
        }
        // Ordinary children are searched in order after any headers, and the first match wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                LocalServiceView f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A page of a pager that the pager does not show. */
    static boolean offPage(View v) {
        // A page counts as hidden when its left edge differs from the pager's scroll offset. For
        // example, a second page at left 480 while scrollX is 0 is skipped.
        return v.getParent() instanceof android.support.v4.view.ViewPager && v.getLeft() != ((View) v.getParent()).getScrollX();
    }

    /** Scrolls the list whose header is target until it shows it. */
    static boolean reveal(View v, View target) {
        // Returns true as soon as the list holding target as a header is found, which stops the
        // caller's search. It returns false when target sits under no visible list.
        if (offPage(v)) return false;
        if (v instanceof ListView && ((ListView) v).getAdapter() instanceof android.widget.HeaderViewListAdapter) {
            ListView lv = (ListView) v;
            for (int i = 0; i < lv.getHeaderViewsCount(); i++) {
                // Headers are matched by reference against the view that find returned.
                if (lv.getAdapter().getView(i, null, lv) == target) {
                    final int at = i;
                    // Each try selects the header's position, advances the main looper by 100 ms
                    // of virtual time so the list can lay out, and then reports whether target is
                    // on screen.
                    Host.waitFor(() -> {
                        lv.setSelection(at);
                        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                        return target.isShown();
                    });
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (reveal(((ViewGroup) v).getChildAt(i), target)) return true;
            }
        }
        return false;
    }

    @Test
    public void localServiceRowOpensItsPage() {
        Host.server();
        // setup() drives the activity through create, start and resume before the view tree is
        // searched.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = a.findViewById(android.R.id.content);
        // The header and its rows are not there right after setup, hence the wait for a non-empty
        // adapter on the shown page.
        Host.waitFor(() -> {
            LocalServiceView l = find(root);
            return l != null && ((ListView) l.findViewById(R.id.local_list)).getAdapter().getCount() > 0;
        });
        ListView lv = (ListView) find(root).findViewById(R.id.local_list);
        reveal(root, find(root)); // the user scrolls the news list to the services
        assertEquals(2, lv.getAdapter().getCount());
        // Half a second of looper time lets the list lay out its rows; until then getChildAt(0)
        // has no row to return.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        View row = lv.getChildAt(0);
        assertEquals("附近球场", ((TextView) row.findViewById(R.id.local_main_title)).getText().toString());
        assertEquals("预订篮球场", ((TextView) row.findViewById(R.id.local_subtitle)).getText().toString());
        // The click is sent to the rl_localservices view inside the row, and the resulting intent
        // is read off the activity's shadow.
        Host.tap(row.findViewById(R.id.rl_localservices));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://app.sportclub.example/?rm=AppData&rc=Gym&ra=list", next.getStringExtra("newsUrl"));
    }
}

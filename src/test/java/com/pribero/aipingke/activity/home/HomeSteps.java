/*
 * Helpers shared by the home-screen tests: they start MainActivity at a fixed location, find the
 * channel tabs, switch channels, find and tap views, and wait on the server's request log.
 * Robolectric runs queued main-thread work only when its looper is idled, so any step expecting a
 * reply or a posted task must be followed by idle or waitRequest before assertions. The network is
 * cut by pointing http.proxyPort at port 1 and restored by online, which the tests call from
 * tearDown.
 */
package com.pribero.aipingke.activity.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import com.baidu.location.LocationClient;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.view.PagerSlidingTabStrip;
import java.time.Duration;
import org.robolectric.Robolectric;

/** What the home tests share: the main screen on its home tab, located in the seed city, and a step to open a channel. */
final class HomeSteps {
    private HomeSteps() {}

    /**
     * The location handed to LocationClient.setTestLocation; its city is the one the weather tests
     * expect in titles and intents.
     */
    static final String SHENZHEN = "22.54,113.94,中国,广东省,深圳市,南山区,中国广东省深圳市南山区";

    /** Starts the main screen as the splash does and waits until the home channel tabs are shown. */
    static MainActivity openHome() {
        LocationClient.setTestLocation(SHENZHEN);
        // setup() takes the activity through create, start, resume and visible, so it is laid out
        // before the wait begins.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tabs returns an empty layout while the strip is missing, so this wait polls a count
        // rather than failing on null.
        Host.waitFor(() -> tabs(a).getChildCount() > 0);
        return a;
    }

    /** Starts the main screen with no answer expected; waits until the first channel load has failed. */
    static MainActivity openHomeOffline() {
        LocationClient.setTestLocation(SHENZHEN);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the retry button instead of the tabs, since offline the tabs never fill on a
        // first open.
        Host.waitFor(() -> a.findViewById(R.id.http_fail_refresh).getVisibility() == android.view.View.VISIBLE);
        return a;
    }

    static ViewGroup tabs(Activity a) {
        PagerSlidingTabStrip strip = (PagerSlidingTabStrip) a.findViewById(R.id.ps_home);
        // The strip's first child holds one view per tab. With no strip a fresh empty LinearLayout
        // is returned, so callers see a count of 0 instead of null.
        return strip == null ? new android.widget.LinearLayout(a) : (ViewGroup) strip.getChildAt(0);
    }

    /** Taps the channel tab at index and returns its page once the page has its views. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T channel(Activity a, int index) {
        // Tapping the tab starts the pager's scroll to that page.
        Host.tap(tabs(a).getChildAt(index));
        idle();
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager_home);
        // The host draws no frames: the pager's slide to the tapped page is moved on as a frame would.
        pager.computeScroll();
        idle();
        // The fragment for index is taken from the adapter; the wait then polls until it has built
        // its view.
        Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        Host.waitFor(() -> f.getView() != null);
        return (T) f;
    }

    /** Lets replies arrive and delayed posts run (the pages wire their listeners after 100 ms). */
    static void idle() {
        // Five steps of 150 ms move the clock 750 ms, well past a 100 ms delayed post. Each step
        // also runs what the previous one queued.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
    }

    /** Waits until a request whose log line contains each part has been answered, then lets the reply land. */
    static void waitRequest(String... parts) {
        Host.waitFor(() -> {
            synchronized (standin.ServerStandIn.get().api().log) {
                for (String l : standin.ServerStandIn.get().api().log) {
                    boolean all = true;
                    // A line matches only if it contains every part, in any order; with no parts
                    // at all, the first logged line matches.
                    for (String p : parts) all &= l.contains(p);
                    if (all) return true;
                }
            }
            return false;
        });
        // After the match, twenty rounds of 50 ms looper time plus 10 ms real sleep, about 1 s and
        // 200 ms, let the reply reach the main thread and be handled.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Counts the requests whose log line contains each part. */
    static int requests(String... parts) {
        // Uses the same matching as waitRequest but does not wait, so it counts only requests
        // already logged.
        int n = 0;
        synchronized (standin.ServerStandIn.get().api().log) {
            for (String l : standin.ServerStandIn.get().api().log) {
                boolean all = true;
                for (String p : parts) all &= l.contains(p);
                if (all) n++;
            }
        }
        return n;
    }

    /** Taps the row at adapter position (headers counted) as the user would. */
    /** The view that the list shows for its item at position, scrolled to as a user would. */
    static android.view.View shown(android.widget.AbsListView list, int position) {
        idle();
        // Rows exist only for visible positions; an off-screen position is selected and laid out
        // again by idle.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            idle();
        }
        // Children are indexed from the first visible position: with position 7 and first visible
        // 5, the row is child 2.
        android.view.View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) throw new AssertionError("the list shows no row " + position);
        return row;
    }

    static void tapRow(ListView list, int position) {
        // Goes straight to the list's item listener with a null view and the adapter's id for that
        // position. Callers pass positions that include headers.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    /** The first view under root showing exactly this text. */
    static android.view.View withText(android.view.View root, String text) {
        // Depth first, a parent before its children; returns null when nothing matches.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.view.View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the view, or the nearest enclosing view that takes taps, as a finger on it would. */
    static void tap(android.view.View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof android.view.View) v = (android.view.View) v.getParent();
        // The loop stops at the first view with a click listener, or at the top view when none has
        // one; that view is tapped.
        Host.tap(v);
    }

    /** All views of a class under root, depth first. */
    static <T> java.util.List<T> all(android.view.View root, Class<T> type, java.util.List<T> out) {
        // Ancestors come before descendants, children in index order. out is filled and returned,
        // so a caller can pass a list to append to.
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), type, out);
        }
        return out;
    }

    static Intent next(Activity a) {
        // Pops the next intent the activity started, so each call sees the one after the last; it
        // is null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Makes every request fail as with no network (the proxy points at a closed port) until online(). */
    static void offline() {
        // This is process-wide, affects clients that read the http.proxy properties, and lasts
        // until online().
        System.setProperty("http.proxyPort", "1");
    }

    static void online() {
        // Points the proxy back at the server's own port, the normal state for these tests.
        System.setProperty("http.proxyPort", String.valueOf(standin.ServerStandIn.get().port()));
    }
}

/*
 * Shared test plumbing. server() readies the ServerStandIn and resets its data. logIn writes the
 * preferences a logged-in app reads. tap clicks a view only if a user could reach it. loaded and
 * waitFor spin the main looper until a condition holds. Tests call server() before touching the
 * app, so each one starts from the seed data with an empty request log.
 */
package com.pribero.aipingke;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import java.util.function.BooleanSupplier;
import standin.ServerStandIn;

/** What the tests share: the server stand-in (reached through the JVM's proxy settings) and a main-looper wait. */
public final class Host {
    private Host() {}

    /** Starts the server stand-in once, resets its store to the seed and trusts its certificate. */
    public static ServerStandIn server() {
        ServerStandIn s = ServerStandIn.start();
        s.trust();
        // The reload and the log clear run on every call, so data changed by an earlier test is
        // dropped.
        s.store().reload();
        s.api().log.clear();
        return s;
    }

    /** Logs the seed user in the way the login screen stores it (uid, token, userInfo), with a fresh server token. */
    public static void logIn(android.content.Context ctx, String uid) {
        com.alibaba.fastjson.JSONObject u = ServerStandIn.get().store().find("users", "uid", uid);
        u.put("token", "tok" + uid);
        // Unlike ClubSteps.logIn, this token lasts a day (86,400,000 ms) and no refresh token is
        // set.
        u.put("token_expires", System.currentTimeMillis() + 86_400_000L);
        com.pribero.aipingke.util.SharedPreUtil.saveString(ctx, "uid", uid);
        com.pribero.aipingke.util.SharedPreUtil.saveString(ctx, "token", "tok" + uid);
        com.pribero.aipingke.util.SharedPreUtil.saveUser(ctx,
                com.alibaba.fastjson.JSON.parseObject(u.toJSONString(), com.pribero.aipingke.model.User.class));
    }

    /**
     * Taps the view as a user could: it is shown, has a size, and lies inside its window once a scrolling
     * parent has brought it on screen; only then is it clicked.
     */
    public static void tap(View v) {
        // Runs pending layout and posted work first, so the size and visibility checks see current
        // values.
        shadowOf(Looper.getMainLooper()).idle();
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError("a user can't see " + v + " (" + v.getWidth() + "x" + v.getHeight() + ")");
        }
        // The rectangle is in the view's content coordinates (a centred single-line text is scrolled within itself).
        v.requestRectangleOnScreen(new Rect(v.getScrollX(), v.getScrollY(), v.getScrollX() + v.getWidth(), v.getScrollY() + v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        View root = v.getRootView();
        // getGlobalVisibleRect returns false for a fully clipped view; the intersect also rejects
        // a rectangle lying outside the root's bounds.
        if (!v.getGlobalVisibleRect(seen) || !seen.intersect(0, 0, root.getWidth(), root.getHeight())) {
            throw new AssertionError("a user can't reach " + v + ": it lies outside the window");
        }
        v.performClick();
    }

    /** Runs the main looper until every request the app has sent got its reply, as a user waits for a screen to load. */
    public static void loaded() {
        // Reads the queue's private set of current requests by reflection. A request stays in that
        // set until it finishes, so an empty set means no reply is pending.
        java.util.Set<?> inFlight = org.robolectric.util.ReflectionHelpers.getField(
                com.pribero.aipingke.net.VolleyQueueManager.getRequestQueue(), "mCurrentRequests");
        waitFor(() -> {
            // Volley's queue locks this set while adding and removing requests, so it is read
            // under the same lock.
            synchronized (inFlight) {
                return inFlight.isEmpty();
            }
        });
    }

    /** Runs the main looper until the condition holds, as the device would while replies arrive. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idle runs only what is due now and does not move the clock, so delayed posts keep
            // waiting; ClubSteps.until handles those.
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}

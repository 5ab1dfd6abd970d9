/*
 * Test helpers for the play-ball and club screens. TabHost places ActivityFragment in a bare
 * FragmentActivity. logIn and locate write the same preferences the app reads. openEvent moves an
 * event's sign-up window around the current time in the ServerStandIn store. until and settle
 * advance the main looper's clock in 50 ms steps so delayed posts fire, whereas Host.waitFor only
 * runs what is already due. text, click and dialogWith read and act on visible views by their
 * text, with click going through Host.tap.
 */
package com.pribero.aipingke;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.activity.playball.ActivityFragment;
import com.pribero.aipingke.activity.playball.PlayBallFragment;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.util.SharedPreUtil;
import standin.ServerStandIn;

/** What the play-ball / club tests share: the tab hosted in an activity, and a logged-in user. */
public final class ClubSteps {
    private ClubSteps() {}

    /** Hosts the play-ball tab (ActivityFragment) the way MainTabActivity's page 1 does. */
    public static class TabHost extends FragmentActivity {
        @Override
        protected void onCreate(Bundle b) {
            super.onCreate(b);
            FrameLayout box = new FrameLayout(this);
            // A framework id gives the container something findable without needing an app
            // resource.
            box.setId(android.R.id.custom);
            setContentView(box);
            // Static fragment references left by an earlier test are cleared before a new fragment
            // is made.
            ActivityFragment.activityFragment = null;
            PlayBallFragment.mPlayBallFragment = null;
            // commitNow attaches the fragment synchronously, so its views exist by the time
            // onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.custom, ActivityFragment.newInterest(this, this)).commitNow();
        }
    }

    /** Stores the user as the log-in screen does (uid, token, userInfo), with a token the stand-in knows. */
    public static void logIn(Context ctx, ServerStandIn s, String uid) {
        // Edits the stored user record in place, so the store holds the same tok<uid> token the
        // device will send. The token expires one hour (3,600,000 ms) from now.
        JSONObject u = s.store().find("users", "uid", uid);
        u.put("token", "tok" + uid);
        u.put("refresh_token", "ref" + uid);
        u.put("token_expires", System.currentTimeMillis() + 3_600_000L);
        SharedPreUtil.saveString(ctx, "uid", uid);
        SharedPreUtil.saveString(ctx, "token", "tok" + uid);
        // The updated record is serialised and parsed into a User, so the saved userInfo also
        // carries the new token fields.
        SharedPreUtil.saveUser(ctx, JSON.parseObject(u.toJSONString(), User.class));
    }

    /** Runs the main looper, moving its clock on, until the condition holds (replies, posted delays). */
    public static void until(java.util.function.BooleanSupplier done) {
        // The timeout is 15 s of wall-clock time. Each round advances the looper by 50 ms and
        // sleeps 10 ms so background threads can deliver their replies.
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Moves the main looper on by the given milliseconds, letting replies in flight arrive. */
    public static void settle(long ms) {
        // Example: settle(120) runs at t = 0, 50 and 100, three steps, so it advances 150 ms. Any
        // value is rounded up to a multiple of 50, and settle(0) does nothing.
        for (long t = 0; t < ms; t += 50) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Draws frames while the clock moves on, as a device does while a page slides in (a pager scrolls in its draw). */
    public static void slide(android.view.View root) {
        // The bitmap is only a drawing target. root must already be laid out, because createBitmap
        // rejects a zero width or height.
        android.graphics.Canvas frame = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // Twelve frames, 50 ms apart, cover 600 ms of looper time.
        for (int t = 0; t < 600; t += 50) {
            root.draw(frame);
            settle(50);
        }
    }

    /** Every text the views under root show (visible ones), joined by "|". */
    public static String text(android.view.View root) {
        StringBuilder b = new StringBuilder();
        collect(root, b);
        return b.toString();
    }

    private static void collect(android.view.View v, StringBuilder b) {
        // An invisible view hides its whole subtree, unlike AccountSteps.findText, which checks
        // only the matching view.
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        // Every visible TextView adds its text and a trailing bar, empty ones included: texts "A",
        // "B" and "" give "A|B||".
        if (v instanceof android.widget.TextView) b.append(((android.widget.TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), b);
        }
    }

    /** Clicks the visible view under root that shows exactly this text. */
    public static void click(android.view.View root, String label) {
        android.view.View v = find(root, label);
        if (v == null) throw new AssertionError("no \"" + label + "\" in " + text(root));
        Host.tap(v);
    }

    private static android.view.View find(android.view.View v, String label) {
        if (v.getVisibility() != android.view.View.VISIBLE) return null;
        // contentEquals compares the characters of the CharSequence directly, so styled (spanned)
        // text still matches.
        if (v instanceof android.widget.TextView && label.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View f = find(g.getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The showing dialog whose views hold this text, once one shows (another, such as a loading dialog, may be over it). */
    public static android.app.Dialog dialogWith(String part) {
        // A one-element array lets the lambda hand back the dialog it found.
        android.app.Dialog[] found = new android.app.Dialog[1];
        Host.waitFor(() -> {
            // The first showing dialog whose text contains part wins, in the order ShadowDialog
            // lists them, even if another dialog lies on top of it.
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && text(d.getWindow().getDecorView()).contains(part)) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Opens sign-up of an event: began yesterday, closes and stops cancelling in two days. */
    public static void openEvent(ServerStandIn s, String aid) {
        // The pattern stops at minutes, so the times are stored to the minute in the JVM's default
        // time zone.
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        // day is 86,400,000 ms: sign-up begins one day before now, and closing and cancelling both
        // end two days after now.
        long day = 86_400_000L, now = System.currentTimeMillis();
        JSONObject a = s.store().find("activities", "id", aid);
        a.put("beginjointime", f.format(new java.util.Date(now - day)));
        a.put("closejointime", f.format(new java.util.Date(now + 2 * day)));
        a.put("canceljointime", f.format(new java.util.Date(now + 2 * day)));
    }

    /** Stores a located city as MainTabActivity's location listener does. */
    public static void locate(Context ctx) {
        SharedPreUtil.setCity(ctx, "{\"city\":\"深圳\",\"code\":\"440300\",\"lat\":\"22.54\",\"lng\":\"113.94\"}");
    }
}

/*
 * Test helpers for the account screens. They reach into WebViewLogin by reflection to find its
 * hidden WebView, then drive that WebView's client and JavaScript interface by hand under
 * Robolectric. Page bodies are fetched over HttpURLConnection, so the log-in script receives what
 * the server actually serves. clickThenWebLogin ties these together: tap, wait for a new WebView,
 * then run finishWebLogin. The other helpers find views by exact text, follow the activity the
 * last screen started, and open the Me tab once its ad appears. All waiting and tapping goes
 * through Host.
 */
package com.pribero.aipingke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.util.WebViewLogin;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** What the account and "Me" tests share: the hidden web log-in page, typing, following started screens. */
public final class AccountSteps {
    private AccountSteps() {}

    /** The hidden WebView that WebViewLogin made last (null before any log-in). */
    public static WebView loginWebView() {
        try {
            // Reads the private static field instance; null means no log-in has been started.
            Field f = WebViewLogin.class.getDeclaredField("instance");
            f.setAccessible(true);
            Object login = f.get(null);
            if (login == null) return null;
            Field w = WebViewLogin.class.getDeclaredField("mWebView");
            w.setAccessible(true);
            return (WebView) w.get(login);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so the test fails instead of the
            // helper quietly returning null.
            throw new AssertionError(e);
        }
    }

    /**
     * Finishes the hidden web log-in as the browser would: the page starts and finishes on the
     * log-in host, and its script hands the page body (fetched from the stand-in) to loginWeb.getHTML.
     */
    public static void finishWebLogin() {
        WebView v = loginWebView();
        ShadowWebView sv = shadowOf(v);
        // The URL last passed to loadUrl is replayed as both page start and page finish, so the
        // client sees one complete load before the script step.
        String url = sv.getLastLoadedUrl();
        sv.getWebViewClient().onPageStarted(v, url, null);
        sv.getWebViewClient().onPageFinished(v, url);
        // The body is fetched over the network in the test JVM because Robolectric's WebView does
        // not load pages.
        String body = fetch(url);
        Object js = sv.getJavascriptInterface("loginWeb");
        try {
            // getHTML is looked up and invoked by reflection on whatever object was registered
            // under the name loginWeb.
            Method m = js.getClass().getMethod("getHTML", String.class);
            m.invoke(js, body);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Runs any main-looper tasks queued by the calls above, so their effects are applied
        // before this returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Clicks the view, waits for the reply that starts the hidden web log-in, and finishes it. */
    public static void clickThenWebLogin(android.view.View button) {
        // Compared by reference: a new WebView object means the reply arrived and started a new
        // log-in, while the same object or null keeps the wait going.
        final WebView before = loginWebView();
        Host.tap(button);
        Host.waitFor(() -> loginWebView() != before);
        finishWebLogin();
    }

    /** The body of a page, through the JVM proxy (the stand-in), as a browser would load it. */
    public static String fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // A non-2xx status makes getInputStream throw IOException, which becomes an
            // AssertionError. The body is always decoded as UTF-8.
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the shown view under root whose text is exactly text (a dialog button, a list row). */
    public static void clickText(android.view.View root, String text) {
        android.view.View v = findText(root, text);
        if (v == null) throw new AssertionError("no view reads " + text);
        Host.tap(v);
    }

    /**
     * Searches depth-first in child order and returns the first visible TextView whose whole text
     * matches. Only the match itself is checked for visibility, so a view under a hidden parent
     * can be returned; Host.tap then rejects it through isShown.
     */
    private static android.view.View findText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())
                && v.getVisibility() == android.view.View.VISIBLE) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Types text into the EditText with that id. */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Starts (to resumed) the screen the activity asked for last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return followController(from, expected).get();
    }

    /** As follow, keeping the controller (to pause and resume the screen later). */
    public static <T extends Activity> org.robolectric.android.controller.ActivityController<T> followController(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Matching is by the class name of the explicit component; an intent without a component
        // would throw NullPointerException here.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but started " + next);
        }
        // setup drives the new activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(expected, next).setup();
    }

    /**
     * Opens the Me tab of a new main screen and waits, as a user would before scrolling down, for the server's
     * ad above its rows (in the seed data): the ad list starts hidden and pushes the rows down when it arrives.
     */
    public static MainActivity meTab() {
        // Builds a fresh main screen on every call and reaches the Me tab with a real tap, so the
        // tab's click handling runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.tap(main.findViewById(R.id.main_tab_me));
        Host.waitFor(() -> main.findViewById(R.id.me_ad_top).getVisibility() == View.VISIBLE);
        return main;
    }
}

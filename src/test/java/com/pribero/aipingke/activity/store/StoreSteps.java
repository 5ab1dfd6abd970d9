/*
 * Shared helpers let the store tests drive a Robolectric MainActivity. storeTab logs user 1 in,
 * switches to the store tab, keeps the visible fragment's WebView in the static web field and
 * returns the TYSNAV bridge registered on it. goodsDetail fetches goods JSON over HTTP for the
 * tests to pass to that bridge. next, started, startedLater and open build the activities the app
 * launched from the intents Robolectric recorded. The view helpers search view trees depth first
 * by text or by class and tap through Host, while settle and payDialog advance the main looper so
 * posted work can finish. storeTab must run before anything reads web.
 */
package com.pribero.aipingke.activity.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.support.v4.app.Fragment;
import com.alibaba.fastjson.JSON;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.jsinterface.JSBridgeTYSNAV;
import com.pribero.webview.WebViwFragment;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.robolectric.Robolectric;

/** Steps the store tests share: the store tab's page bridge, the store server's goods data, opening the next screen. */
final class StoreSteps {
    private StoreSteps() {}

    /** Waits for the pay dialog (a new one, not the given one) to show. */
    static android.app.Dialog payDialog(android.app.Dialog not) {
        // A one-slot array lets the lambda, which can only capture effectively final locals, pass
        // the found dialog back out.
        android.app.Dialog[] pay = new android.app.Dialog[1];
        // A loading dialog may open after it (a late reply of the screen below), so not only the latest dialog counts.
        Host.waitFor(() -> {
            // Every shown dialog is scanned and a later match overwrites an earlier one, so the
            // last qualifying pay dialog in shown order wins. Excluding the given dialog lets a
            // test wait for a second pay dialog after the first.
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d instanceof com.pribero.aipingke.view.BalanceRechargeDialog && d != not && d.isShowing()) {
                    pay[0] = d;
                }
            }
            // pay[0] is kept across repeated checks, so once a match has been seen the check stays
            // true.
            return pay[0] != null;
        });
        return pay[0];
    }

    /** The store tab's web view (set by storeTab). */
    static WebView web;

    /** Logs user 1 in, opens the main screen on the store tab and answers the TYSNAV bridge its page calls. */
    static JSBridgeTYSNAV storeTab() {
        // setup() takes the activity through create, start and resume, so its tabs and views exist
        // before the log-in and the tap.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.logIn(a, "1");
        Host.tap(a.findViewById(R.id.main_tab_store));
        // Idling for 200 ms of looper time lets the tab switch commit and the fragment become
        // visible. Without it the loop below can find no visible WebViwFragment and throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Hidden WebViwFragments are skipped, and the first visible one is used.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebViwFragment && f.isVisible()) {
                web = (WebView) f.getView().findViewById(R.id.wb_circle);
                // Robolectric's WebView shadow records objects passed to addJavascriptInterface,
                // so this returns the app's own bridge object, or null if nothing was registered
                // under that name.
                return (JSBridgeTYSNAV) shadowOf(web).getJavascriptInterface("TYSNAV");
            }
        }
        throw new AssertionError("no store tab");
    }

    /** The goods data (specs and skus) the store page hands to addToCart, as the store server serves it. */
    static String goodsDetail(String goodsId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://m.sportsmall.example/goods/" + goodsId + "?uid=1&ssotoken=tok1").openConnection();
        try (InputStream in = c.getInputStream()) {
            // The whole body is read as UTF-8 and parsed as a JSON object, and its msg field is
            // returned as a string. A missing field gives null, and a body that is not JSON
            // throws.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("msg");
        }
    }

    /** Opens the screen the given one started (resumed and visible) and returns it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the recorded queue, so a second next call
        // for one launch fails.
        Intent i = shadowOf(from).getNextStartedActivity();
        // The match is on the component's class name, so the launch must use an explicit intent.
        if (i == null || !cls.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but got " + i);
        }
        // Building from the recorded intent hands its extras to the new activity.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Opens the latest screen of that class that any screen started (the bridge starts them from the main screen). */
    static <T extends Activity> T started(Class<T> cls) {
        Intent found = null;
        Intent i;
        // This drains the whole application-level queue: intents for other classes are consumed
        // too, and the last matching intent is kept.
        while ((i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        if (found == null) {
            throw new AssertionError("no " + cls.getSimpleName() + " was started");
        }
        return Robolectric.buildActivity(cls, found).setup().get();
    }

    /** Waits (running the main looper) until a screen of that class is started by any screen, then opens it. */
    static <T extends Activity> T startedLater(Class<T> cls) {
        Intent[] got = new Intent[1];
        // Unlike started, the queue is drained again on every check of the wait, so a launch that
        // is posted later to the looper is still caught.
        Host.waitFor(() -> {
            Intent i;
            while ((i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    got[0] = i;
                }
            }
            return got[0] != null;
        });
        return Robolectric.buildActivity(cls, got[0]).setup().get();
    }

    /** Taps the button with that text in the dialog shown last (the app's BaseDialog confirms). */
    static void tapInDialog(String text) {
        // getLatestDialog is whichever dialog was shown last, which must be the one holding the
        // button.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View b = withText(d.getWindow().getDecorView(), text);
        if (b == null) {
            throw new AssertionError("no " + text + " in the dialog");
        }
        Host.tap(b);
    }

    /** Taps the visible view showing that text under root (a row's button). */
    static void tapText(android.view.View root, String text) {
        android.view.View b = withText(root, text);
        if (b == null) {
            throw new AssertionError("no " + text + " on the screen");
        }
        Host.tap(b);
    }

    /**
     * The depth-first search returns the first TextView (Button extends TextView) whose text
     * equals the string exactly and that is itself VISIBLE. A parent's visibility is not checked.
     */
    static android.view.View withText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText()) && v.getVisibility() == android.view.View.VISIBLE) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View t = withText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The first view of that class under root, depth first (rows of the lists included). */
    static <T extends android.view.View> T find(android.view.View root, Class<T> cls) {
        // The root is checked first, so a root of that class is returned as is.
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Runs the main looper a little (layout, posted work). */
    static void settle() {
        // 100 ms of looper time runs the work due within it, and work due later stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens a screen for the logged-in user 1 with the given intent. */
    static <T extends Activity> T open(Class<T> cls, Intent i) {
        // Unlike next, no recorded intent is read, so the caller supplies the intent.
        return Robolectric.buildActivity(cls, i).setup().get();
    }
}

/*
 * Runs the app's real start path once under Robolectric with native graphics and reports what a
 * user would see. It launches the manifest's launcher intent and runs the splash for five seconds
 * of looper time. It then opens whatever activity the splash started and spends four wall-clock
 * seconds advancing the looper so network replies land. The visible texts of the screen, and of
 * any dialog over it, are printed, and both are saved as PNGs under target. The test asserts only
 * that a launcher and a next activity exist; the rest is output for a person to inspect.
 */
package com.pribero.aipingke;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start as the host runs it (kept out of the default test run; README: run with -Dtest=StartRunner):
 * starts the server stand-in (the JVM proxy points at it), launches the launcher intent, lets the splash
 * count down, follows the intent it starts to the main screen, prints the activity shown and its visible
 * texts (shown, with a size, inside the window; and those of a dialog over it), and saves a PNG of the screen as target/start-screen.png (and of the
 * dialog as target/start-dialog.png). The Baidu location stand-in reports -Dbaidu.location=lat,lng,country,
 * province,city,district,address when given; without it the fix fails, as on a device with no fix.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        // Resets the server data before any screen sends a request.
        Host.server();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        Activity splash = open(launch);
        System.out.println("[start] launcher: " + splash.getClass().getName());
        System.out.println("[start] splash shows: " + texts(splash.getWindow().getDecorView()));

        // Five seconds of looper time lets a delayed start from the splash fire; if the splash
        // waits longer, next stays null and the assertion fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Read from the application's shadow, which records starts made from any activity of the
        // app.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the splash started nothing", next);
        Activity main = open(next);
        // Lets the replies of the main screen's requests (channels, news, popup) arrive.
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        View screen = main.getWindow().getDecorView();
        System.out.println("[start] activity shown: " + main.getClass().getName());
        System.out.println("[start] visible texts: " + texts(screen));
        // Only the newest dialog is checked; an older one that is still showing is not reported.
        Dialog dialog = ShadowDialog.getLatestDialog();
        File png = new File("target/start-screen.png");
        save(screen, png);
        System.out.println("[start] screen saved: " + png.getAbsolutePath());
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[start] dialog over it: " + texts(dialog.getWindow().getDecorView()));
            File dpng = new File("target/start-dialog.png");
            save(dialog.getWindow().getDecorView(), dpng);
            System.out.println("[start] dialog saved: " + dpng.getAbsolutePath());
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // Opens the intent's explicit component; asSubclass throws ClassCastException if that
        // class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /** Only what a user sees: shown, with a size, and at least partly inside the window. */
    private static void collect(View v, List<String> out) {
        Rect seen = new Rect();
        // Uses the same rule as Host.tap: the view must be shown, have a non-zero size, and have a
        // visible rectangle overlapping the window. Returning here also drops the view's whole
        // subtree.
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(seen)
                || !seen.intersect(0, 0, v.getRootView().getWidth(), v.getRootView().getHeight())) {
            return;
        }
        if (v instanceof TextView) {
            // Texts are trimmed and newlines become spaces, so each prints as one list item; empty
            // texts are dropped.
            String t = String.valueOf(((TextView) v).getText()).trim();
            if (!t.isEmpty()) {
                out.add(t.replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static void save(View screen, File png) throws Exception {
        // Falls back to 320 × 470 when the view was never laid out, because createBitmap rejects
        // zero sizes.
        int w = screen.getWidth() > 0 ? screen.getWidth() : 320;
        int h = screen.getHeight() > 0 ? screen.getHeight() : 470;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The white fill comes first, so areas the view leaves undrawn save as white instead of
        // transparent.
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        // Creates target if it is missing; the mkdirs result is not checked, and a failure shows
        // up as an exception when the stream opens.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

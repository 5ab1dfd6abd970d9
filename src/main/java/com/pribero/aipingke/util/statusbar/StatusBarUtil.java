/*
 * Two window set-ups for the status bar, both of which do nothing below Android 5.0. Both clear
 * the translucent-status flag and ask the window to draw system bar backgrounds; without these,
 * setStatusBarColor has no visible effect.
 */
package com.pribero.aipingke.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling for screens that set their own: a solid colour, or a see-through bar over a
 * picture at the top of the screen.
 */
public class StatusBarUtil {

    /**
     * A solid, non-translucent status bar of the colour (Android 5.0 and later).
     */
    public static void setColorNoTranslucent(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Lets the content run under the status bar, which is tinted black at statusBarAlpha
     * (0 to 255), and moves needOffsetView down by the status bar's height so it is not covered.
     * Android 5.0 and later.
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets the layout start at the top of the screen, under the bar.
        // LAYOUT_STABLE keeps the insets from changing when system bars show or hide.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Black at the given alpha: 0 leaves the bar fully clear, and 255 makes it solid black.
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));

        if (needOffsetView != null) {
            ViewGroup.LayoutParams params = needOffsetView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                // The height is added to the margin the view already has, e.g. 10 px plus a 72 px
                // bar gives 82 px. Views without margin params are left where they are.
                marginParams.topMargin += getStatusBarHeight(activity);
                needOffsetView.setLayoutParams(marginParams);
            }
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        // Reads the platform's own status_bar_height dimension. When it cannot be found, 0 is
        // returned and nothing moves.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}

package com.pribero.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.activity.circle.ActPostedCircles;
import com.pribero.aipingke.activity.circle.CircleSelectListActivity;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.jsinterface.JSBridgeTYSNAV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store tab is an H5 page of the app: its links open pages, its bridge asks for the login and the post writer. */
@RunWith(RobolectricTestRunner.class)
public class WebViwFragmentTest {

    @Test
    public void storeTabOpensLinksLoginAndTheWriter() {
        Host.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView w = storeTab(main);
        assertEquals("http://store.example/app/goods/redirect.html", shadowOf(w).getLastLoadedUrl().split("[?#]")[0]);
        JSBridgeTYSNAV nav = (JSBridgeTYSNAV) shadowOf(w).getJavascriptInterface("TYSNAV");

        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://store.example/app/goods/detail.html?id=9");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://store.example/app/goods/detail.html?id=9", page.getStringExtra("newsUrl"));

        nav.showLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Writing a post asks for the login first, then picks the circle (or writes in the one named).
        nav.showWriteArticle("{\"group_id\":\"-1\",\"callback\":\"afterPost\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        nav.showWriteArticle("{\"group_id\":\"-1\",\"callback\":\"afterPost\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CircleSelectListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        nav.showWriteArticle("{\"group_id\":\"41\",\"callback\":\"afterPost\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActPostedCircles.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** An event the page raises reaches the pages that asked for it with its params whole, an apostrophe in them too. */
    @Test
    public void storeTabHearsEventsWithQuotes() {
        Host.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView w = storeTab(main);
        JSBridgeTYSNAV nav = (JSBridgeTYSNAV) shadowOf(w).getJavascriptInterface("TYSNAV");
        nav.regEvent("team_change");
        shadowOf(Looper.getMainLooper()).idle();
        nav.triggerEvent("team_change", "{\"name\":\"O'Neil\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:typeof(window.triggerEvent)=='function'&&window.triggerEvent('team_change','{\"name\":\"O\\u0027Neil\"}')",
                shadowOf(w).getLastLoadedUrl());
    }

    /** Taps the store tab; the web view of the page it shows. */
    private static WebView storeTab(MainActivity main) {
        Host.tap(main.findViewById(R.id.main_tab_store));
        shadowOf(Looper.getMainLooper()).idle();
        WebView w = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebViwFragment && f.isVisible()) w = (WebView) f.getView().findViewById(R.id.wb_circle);
        }
        return w;
    }
}

/*
 * Checks how WebViewActivity handles the intent it is opened with, the bottom-bar collect button
 * and link taps. open builds the same extras that WebViewActivity.startAction would. web returns
 * the page's WebView, whose shadow exposes the loaded URL, the JavaScript interface and the
 * WebViewClient. The collect button depends on the page reporting a favourite id through TYSNAV,
 * and its effect is checked against the server's stored favourites. Links are fed straight to the
 * client's shouldOverrideUrlLoading.
 */
package com.pribero.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.UserLoginHomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * An article page on the app host, used by both tests.
     */
    static final String ARTICLE = "http://app.sportsapp.example/p3.0/AppData/NewsWeb/show?id=102";

    /** WebViewActivity as WebViewActivity.startAction opens it. */
    static WebViewActivity open(String url, String id, String table, int type) {
        // commentCount is fixed at 2 and the title is left empty; only url, id, table and mode
        // vary.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("newsId", id).putExtra("newsUrl", url).putExtra("newsTitle", "")
                .putExtra("commentCount", "2").putExtra("web_type", type).putExtra("table", table);
        return Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
    }

    static WebView web(WebViewActivity a) {
        return (WebView) a.findViewById(R.id.news_detail_webview);
    }

    /** An article page with the bottom bar (mode 4): the page says it is collected; uncollect and collect again; a link opens a new page. */
    @Test
    public void articlePageCollectsAndOpensLinks() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        WebViewActivity a = open(ARTICLE, "102", "article", 4);
        WebView w = web(a);
        // startsWith is used because the loaded URL may carry more after the article address.
        assertTrue(shadowOf(w).getLastLoadedUrl().startsWith(ARTICLE));
        assertTrue(a.findViewById(R.id.news_detail_buttom).isShown());
        // The collect button stays disabled until the page reports the favourite state.
        assertFalse(a.findViewById(R.id.news_detail_collect).isEnabled());

        // The page tells the app the user's favourite id (seed: favourite 1 of runner_li on 102).
        ((com.pribero.aipingke.jsinterface.JSBridgeTYSNAV) shadowOf(w).getJavascriptInterface("TYSNAV")).setFavorites("1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.findViewById(R.id.news_detail_collect).isEnabled());
        // With favourite id 1 known, the first tap removes it, as both the toast and the missing
        // row in the store show.
        Host.tap(a.findViewById(R.id.news_detail_collect));
        Host.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(s.store().find("favorites", "id", "1"));
        // The second tap collects again, leaving exactly one favourite for user 1 on article 102.
        Host.tap(a.findViewById(R.id.news_detail_collect));
        Host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, s.store().where("favorites", f -> "1".equals(f.getString("uid")) && "102".equals(f.getString("infoid"))).size());

        // A link on the app host opens a new WebViewActivity in mode 0 instead of loading in
        // place.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://app.sportsapp.example/p3.0/AppData/NewsWeb/show?id=105");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://app.sportsapp.example/p3.0/AppData/NewsWeb/show?id=105", next.getStringExtra("newsUrl"));
        assertEquals(0, next.getIntExtra("web_type", -1));
    }

    /** Branches: an empty url is refused; a flv video link is refused; another site keeps its links in place and gets no bridge; collect when logged out sends to the login screen. */
    @Test
    public void refusedUrlsOtherSitesAndLoggedOutCollect() {
        Host.server();
        WebViewActivity a = open(ARTICLE, "102", "article", 4);
        // An empty URL is rejected with a toast, and no activity is started.
        WebViewActivity.startAction(a, "", "", "", "", "", 1);
        assertEquals("url为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        WebView w = web(a);
        // A .flv link is refused with a toast.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://video.example/clip.flv");
        assertEquals("暂不支持该视频播放", ShadowToast.getTextOfLatestToast());

        ((com.pribero.aipingke.jsinterface.JSBridgeTYSNAV) shadowOf(w).getJavascriptInterface("TYSNAV")).setFavorites("0");
        // No user is logged in here, so once the page reports its favourite state, the collect tap
        // leads to the login screen.
        shadowOf(Looper.getMainLooper()).idle();
        Host.tap(a.findViewById(R.id.news_detail_collect));
        // Each check pops one started intent, so the login screen need not be the first one
        // started.
        Host.waitFor(() -> {
            Intent n = shadowOf(a).getNextStartedActivity();
            return n != null && UserLoginHomeActivity.class.getName().equals(n.getComponent().getClassName());
        });

        String other = "http://www.other.example/page@aykAPP_othersite";
        // A page on another site, opened in mode 1 with no id or table.
        WebViewActivity o = open(other, "", "", 1);
        WebView ow = web(o);
        // Pages on another site get no TYSNAV bridge.
        assertNull(shadowOf(ow).getJavascriptInterface("TYSNAV"));
        shadowOf(ow).getWebViewClient().onPageStarted(ow, other, null);
        // The refresh bar appears once the page starts loading.
        assertTrue(o.findViewById(R.id.rl_web_refresh).isShown());
        // Links on this site load in the same web view: no activity is started, and the link
        // becomes the last loaded URL.
        shadowOf(ow).getWebViewClient().shouldOverrideUrlLoading(ow, "http://www.other.example/next");
        assertNull(shadowOf(o).getNextStartedActivity());
        assertEquals("http://www.other.example/next", shadowOf(ow).getLastLoadedUrl());
    }
}

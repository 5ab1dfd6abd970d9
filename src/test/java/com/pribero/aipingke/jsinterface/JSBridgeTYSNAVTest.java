/*
 * Drives the JSBridgeTYSNAV object that the article screen registers on its WebView under the name
 * TYSNAV. Each test calls its methods directly, as page script would, and checks which activity
 * each call starts and with which extras. Every test first opens an article screen through
 * openArticle, which fills the page and nav fields. next then flushes the main looper and pops the
 * next started intent, so each bridge call must be followed by exactly one next before the
 * following call, or a later check reads an earlier intent. Toasts, the clipboard and finishing
 * are read from Robolectric shadows.
 */
package com.pribero.aipingke.jsinterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.activity.club.ClubMainTabAvtivity;
import com.pribero.aipingke.activity.comment.CommentListActivity;
import com.pribero.aipingke.activity.comment.CommentPublishActivity;
import com.pribero.aipingke.activity.home.NewsPictureActivity;
import com.pribero.aipingke.activity.playball.ActivityDetailActivity;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.activity.user.center.UserCenterMainActivity;
import com.pribero.webview.WebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The native actions an H5 page of the app asks for through TYSNAV, called as the page would, grouped by the screen they open. */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeTYSNAVTest {

    /**
     * The article screen built by openArticle; its shadow records every intent the bridge starts.
     */
    WebViewActivity page;
    JSBridgeTYSNAV nav;

    void openArticle() {
        // Starts the server the screen's requests go to, before the screen is built.
        Host.server();
        // The extras describe article 101 with web_type 3 and table article, the same values the
        // bridge itself produces for an article link further down.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("newsId", "101").putExtra("newsUrl", "http://app.sportsapp.example/p3.0/AppData/NewsWeb/show?id=101")
                .putExtra("web_type", 3).putExtra("table", "article").putExtra("commentCount", "3");
        page = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        // The bridge is fetched from the shadow WebView's registered JavaScript interfaces under
        // TYSNAV, so tests call the very object the page would, not a new one.
        nav = (JSBridgeTYSNAV) shadowOf((WebView) page.findViewById(R.id.news_detail_webview)).getJavascriptInterface("TYSNAV");
    }

    Intent next() {
        // Bridge calls may post their work to the main thread, so the looper is idled first;
        // getNextStartedActivity then removes the intent it returns and yields null when nothing
        // was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Compares by the class name of the intent's component, with a message naming the expected
     * screen when no intent came at all.
     */
    static void assertOpens(Class<?> screen, Intent i) {
        assertNotNull("nothing started, expected " + screen.getSimpleName(), i);
        assertEquals(screen.getName(), i.getComponent().getClassName());
    }

    @Test
    public void openWindowOpensCommentsPagesClubsAndEvents() {
        openArticle();
        nav.openWindow("comment", "{\"infoid\":\"101\",\"type\":\"article\"}");
        Intent i = next();
        assertOpens(CommentListActivity.class, i);
        assertEquals("101", i.getStringExtra("id"));
        assertEquals("article", i.getStringExtra("table"));

        // web_type is chosen from the JSON: table video gives 4, table article gives 3, and a URL
        // with no table gives 1, as these three calls show.
        nav.openWindow("web", "{\"url\":\"http://app.sportsapp.example/p3.0/AppData/VideoWeb/show?id=103\",\"id\":\"103\",\"table\":\"video\",\"commentCount\":\"0\"}");
        i = next();
        assertOpens(WebViewActivity.class, i);
        assertEquals(4, i.getIntExtra("web_type", -1));
        nav.openWindow("web", "{\"url\":\"http://app.sportsapp.example/p3.0/AppData/NewsWeb/show?id=105\",\"id\":\"105\",\"table\":\"article\"}");
        assertEquals(3, next().getIntExtra("web_type", -1));
        nav.openWindow("web", "{\"url\":\"http://app.sportsapp.example/p3.0/AppData/AboutWeb/Promo1.htm\"}");
        assertEquals(1, next().getIntExtra("web_type", -1));

        nav.openWindow("club", "{\"cid\":\"11\",\"title\":\"南山羽毛球俱乐部\"}");
        assertOpens(ClubMainTabAvtivity.class, next());
        nav.openWindow("clubActivity", "{\"aid\":\"21\"}");
        i = next();
        assertOpens(ActivityDetailActivity.class, i);
        // An empty cid starts nothing, so next returns null.
        nav.openWindow("club", "{\"cid\":\"\"}");
        assertNull(next());

        // plugin_photos with an infoid opens the picture viewer.
        nav.openNativePage("plugin_photos", "{\"infoid\":\"104\"}");
        assertOpens(NewsPictureActivity.class, next());
    }

    @Test
    public void commentBoxPersonalPageLoginAndHome() {
        openArticle();
        nav.openCommentBox("101", "article");
        Intent i = next();
        assertOpens(CommentPublishActivity.class, i);
        assertEquals("101", i.getStringExtra("infoid"));
        // An empty id opens no comment box.
        nav.openCommentBox("", "article");
        assertNull(next());

        nav.openPersonalPage("2");
        i = next();
        assertOpens(UserCenterMainActivity.class, i);
        assertEquals("2", i.getStringExtra("uid"));

        nav.showAppLogin();
        assertOpens(LoginActivity.class, next());
        nav.showLogin();
        assertOpens(LoginActivity.class, next());

        nav.backToHomePage();
        assertOpens(MainActivity.class, next());
    }

    @Test
    public void copyCallToastAndClose() {
        openArticle();
        // An empty second argument falls back to the default toast text; a non-empty one is shown
        // instead, as the next call checks.
        nav.copyText("南山体育馆 深圳南山区体育路1号", "");
        assertEquals("内容复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("南山体育馆 深圳南山区体育路1号", cm.getPrimaryClip().getItemAt(0).getText().toString());
        nav.copyText("x", "地址已复制");
        assertEquals("地址已复制", ShadowToast.getTextOfLatestToast());

        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        nav.callPhone("13800000002");
        Intent i = next();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:13800000002", i.getDataString());

        nav.showToast("报名成功");
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // closeWindow finishes the hosting screen itself.
        nav.closeWindow();
        assertTrue(page.isFinishing());
    }
}

/*
 * Opens an article page from the circle tab and calls the JavaScript bridge object that the page
 * would call. It then drives the post screen the bridge starts and checks both the stored data and
 * the JavaScript the activity loads back into the page. bridge reads the interface registered
 * under "TYSNAV" from the WebView shadow, so no page script runs. loadedUntil watches the
 * WebView's last loaded URL one main-looper task at a time until the callback appears. Only the
 * log-in test skips the tab and logs no one in.
 */
package com.pribero.aipingke.activity.circle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.jsinterface.JSBridgeTYSNAV;
import com.pribero.webview.WebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

/** The circle's web pages calling back into the app (TYSNAV bridge). */
@RunWith(RobolectricTestRunner.class)
public class ReplyCircleTest {

    /** Circle tab, logged in: tap the hot list's first post and open its web page. */
    static WebViewActivity openFirstHotPost(ServerStandIn s) {
        MainActivity main = CircleTabTest.openCircleTab(s, "1");
        ListView hot = CircleTabTest.list(0);
        Host.waitFor(() -> CircleTabTest.titles(hot).size() > 0);
        // getChildAt counts only the rows on screen, and the hot list has header rows, so the
        // first post is child header count minus first visible position. With one header and
        // nothing scrolled, that is child 1.
        Host.tap(hot.getChildAt(hot.getHeaderViewsCount() - hot.getFirstVisiblePosition()).findViewById(R.id.ll_content));
        Intent web = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
    }

    static JSBridgeTYSNAV bridge(WebViewActivity w) {
        // Robolectric's WebView shadow keeps the objects passed to addJavascriptInterface by name.
        // Calling their methods here does what the page's script would do.
        return (JSBridgeTYSNAV) shadowOf((WebView) w.findViewById(R.id.news_detail_webview)).getJavascriptInterface("TYSNAV");
    }

    /** Runs main-looper tasks one by one until the page has been given the url (the page's pages are loaded in turn). */
    static void loadedUntil(WebView web, String url) {
                long end = System.currentTimeMillis() + 10_000;
        // Only the most recent URL is kept, and a later load replaces the callback's. Stepping one
        // task at a time catches the callback URL before that happens, which idle() would run
        // past.
        while (!url.equals(shadowOf(web).getLastLoadedUrl())) {
            if (System.currentTimeMillis() > end) throw new AssertionError("never loaded " + url + "; last " + shadowOf(web).getLastLoadedUrl());
            // An idle looper may still be waiting on background work such as the server reply, so
            // the loop sleeps briefly instead of spinning. The 10-second deadline ends the wait
            // and reports the last URL seen.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /** The article page asks for the reply box; the reply is stored and the page's callback runs. */
    @Test
    public void replyFromTheArticlePage() {
        ServerStandIn s = Host.server();
        WebViewActivity w = openFirstHotPost(s);
        // An empty parent_reply_id is the article-level case, set against replyToAComment below.
        // callback names the page function to be called back.
        bridge(w).showAppComment("{\"article_id\":\"51\",\"parent_reply_id\":\"\",\"parent_reply_name\":\"\",\"callback\":\"onReplied\"}");
        // Idled so that work the bridge call posted to the main thread has run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(w).getNextStartedActivity();
        ActPostedCircles reply = Robolectric.buildActivity(ActPostedCircles.class, next).setup().get();
        // In reply mode the title field is hidden, so an empty send fails on the content check
        // instead.
        assertEquals(View.GONE, reply.findViewById(R.id.et_title).getVisibility());
        Host.tap(reply.findViewById(R.id.topbar_right));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        PostCircleTest.type(reply, R.id.et_content, "加油");
        Host.tap(reply.findViewById(R.id.topbar_right));
        WebView web = (WebView) w.findViewById(R.id.news_detail_webview);
        // The callback is wrapped in a typeof test, so a page that lacks the function gets no
        // script error.
        loadedUntil(web, "javascript:typeof(onReplied)=='function'&&onReplied()");
        assertTrue(reply.isFinishing());
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        JSONObject x = s.store().find("replies", "content", "加油");
        assertEquals("51", x.getString("article_id"));
        assertEquals("1", x.getString("uid"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the callback, a further load fires the page event for a written article.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("triggerEvent('writeArticle_success'"));
    }

    /** Reply to a comment: the box is titled 回复评论 with the comment's author as hint, and the reply names its parent. */
    @Test
    public void replyToAComment() {
        ServerStandIn s = Host.server();
        WebViewActivity w = openFirstHotPost(s);
        // A non-empty parent id and name make the screen a comment reply, and the name becomes the
        // content hint.
        bridge(w).showAppComment("{\"article_id\":\"51\",\"parent_reply_id\":\"1\",\"parent_reply_name\":\"回复 runner_li\",\"callback\":\"onReplied\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ActPostedCircles reply = Robolectric.buildActivity(ActPostedCircles.class, shadowOf(w).getNextStartedActivity()).setup().get();
        assertEquals("回复评论", ((android.widget.TextView) reply.findViewById(R.id.topbar_title)).getText().toString());
        assertEquals("回复 runner_li", ((android.widget.EditText) reply.findViewById(R.id.et_content)).getHint().toString());
        PostCircleTest.type(reply, R.id.et_content, "同意");
        Host.tap(reply.findViewById(R.id.topbar_right));
        Host.waitFor(reply::isFinishing);
        assertEquals("1", s.store().find("replies", "content", "同意").getString("parent_reply_id"));
    }

    /** From a group page: showWriteArticle with a group posts there directly and calls the page back. */
    @Test
    public void writeFromAGroupPage() {
        ServerStandIn s = Host.server();
        WebViewActivity w = openFirstHotPost(s);
        // With a group_id, showWriteArticle opens the post screen for that group directly, without
        // the chooser, and the post is stored under 41.
        bridge(w).showWriteArticle("{\"group_id\":\"41\",\"callback\":\"onWritten\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ActPostedCircles post = Robolectric.buildActivity(ActPostedCircles.class, shadowOf(w).getNextStartedActivity()).setup().get();
        PostCircleTest.type(post, R.id.et_title, "夜跑");
        PostCircleTest.type(post, R.id.et_content, "江边十公里");
        PostCircleTest.send(post);
        loadedUntil((WebView) w.findViewById(R.id.news_detail_webview), "javascript:typeof(onWritten)=='function'&&onWritten()");
        assertTrue(post.isFinishing());
        assertEquals("41", s.store().find("posts", "title", "夜跑").getString("group_id"));
    }

    /** From a page, logged out: the log-in screen opens instead of the post screen. */
    @Test
    public void writeFromAPageNeedsALogIn() {
        // Unlike openFirstHotPost, there is no log-in step here, and the page is opened straight
        // from an intent with newsUrl and web_type 0.
        Host.server();
        Intent web = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("newsUrl", "http://quanzi.sportsapp.example/group/view.html?id=41").putExtra("web_type", 0);
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        bridge(w).showWriteArticle("{\"group_id\":\"41\",\"callback\":\"onWritten\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.pribero.aipingke.activity.user.LoginActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
    }
}

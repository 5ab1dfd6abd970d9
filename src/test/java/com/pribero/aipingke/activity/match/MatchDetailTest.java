/*
 * Robolectric tests that drive the match details screen the way a user reaches it: from the match
 * tab's web list, to the match web page, to the details activity. Each hop feeds a fixture link to
 * a WebView client's shouldOverrideUrlLoading and builds the next activity from the intent that
 * was started. The tabs helper collects each fragment's inner WebView in fragment-manager order,
 * and the tests pick pages by that index (0 score, 3 reviews), so they depend on the order. Every
 * test calls Host.server() first and, in all but the bridge test, Host.logIn before it builds any
 * activity. The assertions check loaded URLs, started intents, toasts and records in the server's
 * store.
 */
package com.pribero.aipingke.activity.match;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.webkit.WebView;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.pribero.aipingke.ClubSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MatchDetailActivity;
import com.pribero.aipingke.activity.MatchWebActivity;
import com.pribero.aipingke.activity.PhotoSelectActivity;
import com.pribero.aipingke.activity.comment.MatchCommentPublishActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class MatchDetailTest {

    /** From the match tab: the list opens the match page, whose fixture link opens the details. */
    static MatchDetailActivity openDetails(String gameLink) {
        // Reuses MatchListTest's helper, so the details screen is reached through the same tab a
        // user sees.
        ClubSteps.TabHost tab = MatchListTest.openMatchTab();
        WebView list = (WebView) tab.findViewById(R.id.match_webcontent);
        // The same gameLink is fed twice. Here the list's client starts MatchWebActivity, and at
        // the second call MatchWebActivity's own client starts the details screen, which the
        // class-name assertion below checks.
        shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, gameLink);
        // getNextStartedActivity takes the intent the tab recorded off the queue, so each started
        // intent is consumed once.
        MatchWebActivity page = Robolectric.buildActivity(MatchWebActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        WebView w = (WebView) page.findViewById(R.id.match_web_webView);
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, gameLink);
        Intent details = shadowOf(page).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), details.getComponent().getClassName());
        return Robolectric.buildActivity(MatchDetailActivity.class, details).setup().get();
    }

    /**
     * Relies on setup() having created every fragment's view, since getView() is null for a
     * fragment whose view does not exist yet.
     */
    static List<WebView> tabs(MatchDetailActivity d) {
        List<WebView> out = new ArrayList<>();
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            // The PullToRefreshWebView wraps the real WebView. getRefreshableView returns that
            // inner view, whose shadow records the URLs loaded into it.
            out.add(((PullToRefreshWebView) f.getView().findViewById(R.id.my_match_webview)).getRefreshableView());
        }
        return out;
    }

    /** A league match shows score, standings, rank and reviews pages with my token; a knockout has no standings. */
    @Test
    public void showsTheFourPagesOfAMatch() throws Exception {
        Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        MatchDetailActivity d = openDetails("http://match.sportshub.example/?rm=MatchModule&rc=Fixture&ra=list&gameId=601&gameType=1");
        // The expected string lists the four tab titles (score, standings, rank, reviews), each
        // followed by '|'.
        assertEquals("比分详情|积分详情|排行榜|评论区|", ClubSteps.text(d.findViewById(R.id.my_ps_match)));
        List<WebView> tabs = tabs(d);
        String[] pages = {"rc=Fixture&ra=list", "rc=Standing&ra=list", "rc=Rank&ra=list", "rc=GameReview&ra=reviewList"};
        // Tab i must load pages[i]. Every URL must end with the game id and type, followed by user
        // 1's uid and token tok1, so the logged-in session is appended after the game parameters.
        for (int i = 0; i < 4; i++) {
            String url = shadowOf(tabs.get(i)).getLastLoadedUrl();
            assertTrue(url, url.contains(pages[i]) && url.endsWith("&gameId=601&gameType=1&uid=1&ssotoken=tok1"));
        }

        // gameType=0 is the knockout case: only three titles appear, so the tab positions shift.
        MatchDetailActivity k = openDetails("http://match.sportshub.example/?rm=MatchModule&rc=Fixture&ra=list&gameId=602&gameType=0");
        assertEquals("比分详情|排行榜|评论区|", ClubSteps.text(k.findViewById(R.id.my_ps_match)));
        // With standings dropped, the second WebView (index 1) now loads the rank page for game
        // 602.
        assertTrue(shadowOf(tabs(k).get(1)).getLastLoadedUrl().contains("&rc=Rank&ra=list&gameId=602"));
    }

    /** From the reviews page, write a review with a photo; the page reloads and shows it. */
    @Test
    public void commentsOnAMatchWithAPhoto() throws Exception {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "3");
        MatchDetailActivity d = openDetails("http://match.sportshub.example/?rm=MatchModule&rc=Fixture&ra=list&gameId=601&gameType=1");
        // Index 3 is the reviews page in the four-tab league layout checked in the previous test.
        WebView reviews = tabs(d).get(3);
        // An addReview link clicked inside the reviews page must start the publish screen for a
        // result instead of loading in the WebView.
        shadowOf(reviews).getWebViewClient().shouldOverrideUrlLoading(reviews,
                "http://match.sportshub.example/?rm=MatchModule&rc=GameReview&ra=addReview&gameId=601&type=1&reviewId=0");
        // write is kept so its intent can be paired with the result handed back to the details
        // screen at the end.
        ShadowActivity.IntentForResult write = shadowOf(d).getNextStartedActivityForResult();
        MatchCommentPublishActivity p = Robolectric.buildActivity(MatchCommentPublishActivity.class, write.intent).setup().get();

        GridView grid = (GridView) p.findViewById(R.id.comment_publish_images);
        // Tapping the upload_image view of the first grid cell asks PhotoSelectActivity for a
        // photo source.
        Host.tap(grid.getChildAt(0).findViewById(R.id.upload_image));
        Intent choose = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectActivity.class.getName(), choose.getComponent().getClassName());
        // RESULT_ALBUM picks the album path. The screen then starts a gallery pick and after that
        // a crop, in this order. Each receiveResult is paired with the intent started just before
        // it, and the crop returns a 300x300 bitmap in the data extra.
        shadowOf(p).receiveResult(choose, PhotoSelectActivity.RESULT_ALBUM, null);
        Intent album = shadowOf(p).getNextStartedActivityForResult().intent;
        shadowOf(p).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        Intent crop = shadowOf(p).getNextStartedActivityForResult().intent;
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        // After the crop result the grid must reach two items; the image is added asynchronously,
        // hence the wait.
        Host.waitFor(() -> grid.getAdapter().getCount() == 2);

        // The first publish tap, with the text still empty, must only show the prompt toast asking
        // for content.
        Host.tap(p.findViewById(R.id.topbar_right));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.comment_publish_content)).setText("发挥稳定，下次再战");
        Host.tap(p.findViewById(R.id.topbar_right));
        // Publishing finishes the screen asynchronously, so the test waits for isFinishing before
        // reading the success toast.
        Host.waitFor(p::isFinishing);
        assertEquals("发表评论成功", ShadowToast.getTextOfLatestToast());
        // The stored review proves what the server received: uid 3 from the login, game 601, and
        // an images value under the upload host, which means the photo was uploaded as part of
        // publishing.
        JSONObject saved = s.store().find("reviews", "message", "发挥稳定，下次再战");
        assertEquals("3", saved.getString("uid"));
        assertEquals("601", saved.getString("gameId"));
        assertTrue(saved.getString("images"), saved.getString("images").startsWith("http://upload.example/files/"));

        // Results are handed over by hand with receiveResult, matched to the original request
        // intent. The reviews WebView must then reload exactly once.
        shadowOf(d).receiveResult(write.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals(1, shadowOf(reviews).getReloadInvocations());
    }

    /** Back: inside a page's "#page" view back returns within the page; otherwise it closes the details. */
    @Test
    public void backStepsOutOfAPageViewThenCloses() {
        Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        MatchDetailActivity d = openDetails("http://match.sportshub.example/?rm=MatchModule&rc=Fixture&ra=list&gameId=601&gameType=1");
        WebView score = tabs(d).get(0);
        String url = shadowOf(score).getLastLoadedUrl();
        // The page moves to its "#page2" view; the browser keeps both in its history.
        shadowOf(score).getWebViewClient().shouldOverrideUrlLoading(score, url + "#page2");
        shadowOf(score).pushEntryToHistory(url);
        shadowOf(score).pushEntryToHistory(url + "#page2");
        // Trace: the URL ends in #page2, so the first back press calls goBack once, keeps the
        // activity open and returns the URL to the start. The second press, on the plain URL,
        // finishes the details screen.
        d.onBackPressed();
        assertFalse(d.isFinishing());
        assertEquals(1, shadowOf(score).getGoBackInvocations());
        assertEquals(url, score.getUrl());
        d.onBackPressed();
        assertTrue(d.isFinishing());
    }

    /** Pages call TYSNAV too: a call that posts to the screen's handler must not crash the page; the direct ones work. */
    @Test
    public void matchPagesCanCallTheBridge() {
        Host.server();
        MatchDetailActivity d = openDetails("http://match.sportshub.example/?rm=MatchModule&rc=Fixture&ra=list&gameId=602&gameType=0");
        // The bridge object is fetched from the JavaScript interfaces registered on the score page
        // under TYSNAV, and it is called directly, as page script would call it.
        com.pribero.aipingke.jsinterface.JSBridgeTYSNAV nav =
                (com.pribero.aipingke.jsinterface.JSBridgeTYSNAV) shadowOf(tabs(d).get(0)).getJavascriptInterface("TYSNAV");
        nav.setFavorites("0");
        nav.showLogin();
        // Idling the main looper runs whatever setFavorites and showLogin posted, so a crash in
        // that posted work fails the test here.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // copyText acts at once and shows its toast without any looper idle.
        nav.copyText("福田足球场", "");
        assertEquals("内容复制成功", ShadowToast.getTextOfLatestToast());
    }

    /** A link of a match page to another site opens in the browser, away from TYSNAV; a match link loads here once. */
    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        MatchDetailActivity d = openDetails("http://match.sportshub.example/?rm=MatchModule&rc=Fixture&ra=list&gameId=601&gameType=1");
        WebView score = tabs(d).get(0);
        String url = shadowOf(score).getLastLoadedUrl();
        // Returning true means the WebView does not load the link itself. The last loaded URL
        // stays the same, and an ACTION_VIEW intent carrying the link is started instead.
        assertTrue(shadowOf(score).getWebViewClient().shouldOverrideUrlLoading(score, "http://ads.example/win"));
        assertEquals(url, shadowOf(score).getLastLoadedUrl());
        Intent browse = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://ads.example/win", browse.getDataString());

        // A same-site link also returns true, but the client loads it into this WebView itself, so
        // the last loaded URL becomes the #page2 URL.
        assertTrue(shadowOf(score).getWebViewClient().shouldOverrideUrlLoading(score, url + "#page2"));
        assertEquals(url + "#page2", shadowOf(score).getLastLoadedUrl());
    }
}

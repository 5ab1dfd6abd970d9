/*
 * Tests the match tab hosted in ClubSteps.TabHost. The list WebView loads LIST, and the ajax list
 * requests are answered through the WebViewClient's intercept hook. Navigations go to
 * shouldOverrideUrlLoading, which decides whether to start MatchWebActivity, the login screen or
 * the create screen. openMatchTab saves a city and coordinates to preferences before building the
 * host, because the list requests carry them, and fetch reads an intercepted reply as UTF-8 text.
 * Logged-in and logged-out runs check the appended uid and token and the login redirects.
 */
package com.pribero.aipingke.activity.match;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.ClubSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MatchCreateActivity;
import com.pribero.aipingke.activity.MatchWebActivity;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.util.SharedPreUtil;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class MatchListTest {

    static final String LIST = "http://match.sportshub.example/?rm=MatchModule&rc=Game&ra=gameList";

    /** The play-ball tab (MainActivity tab 1) with its "比赛" page shown; the match city saved as the locating does. */
    static ClubSteps.TabHost openMatchTab() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // Saved before the activity is built, so the first list request already carries city=深圳,
        // lng=113.93, lat=22.53, as the api log assertion in the first test expects.
        SharedPreUtil.saveString(c, "myCity", "深圳");
        SharedPreUtil.saveString(c, "myLongitude", "113.93");
        SharedPreUtil.saveString(c, "myLatitude", "22.53");
        ClubSteps.TabHost a = Robolectric.buildActivity(ClubSteps.TabHost.class).setup().get();
        // The match WebView may not exist right after setup, so the test waits for it before
        // switching the pager to item 1, the match page.
        ClubSteps.until(() -> a.findViewById(R.id.match_webcontent) != null);
        ((ViewPager) a.findViewById(R.id.pager_home_club)).setCurrentItem(1);
        return a;
    }

    static WebView web(android.app.Activity a, int id) {
        return (WebView) a.findViewById(id);
    }

    /** Asks the page's WebViewClient for a url as the browser would, and reads the body. */
    static String fetch(WebView w, String url) throws Exception {
        // A null response means the client did not answer the request itself, and the assertion
        // turns that into a failure naming the url.
        WebResourceResponse r = shadowOf(w).getWebViewClient().shouldInterceptRequest(w, url);
        assertNotNull(url, r);
        // The stream is closed after reading, and the body is decoded as UTF-8, which the Chinese
        // titles need.
        try (InputStream in = r.getData()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The match tab lists the matches of my city (marking the ones I collected) and opens one. */
    @Test
    public void listsTheMatchesOfMyCityAndOpensOne() throws Exception {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        ClubSteps.TabHost a = openMatchTab();
        WebView w = web(a, R.id.match_webcontent);
        assertEquals(LIST, shadowOf(w).getLastLoadedUrl());

        // Page 1 of the ajax list returns its matches under "msg"; with user 1 logged in, the
        // first match has collected "1".
        JSONObject reply = JSON.parseObject(fetch(w, "http://match.sportshub.example/?rm=MatchModule&rc=Game&ra=ajaxGameList&page=1"));
        JSONArray games = reply.getJSONArray("msg");
        assertEquals(2, games.size());
        assertEquals("南山羽毛球混双赛", games.getJSONObject(0).getString("title"));
        assertEquals("1", games.getJSONObject(0).getString("collected"));
        assertEquals("福田五人制足球杯", games.getJSONObject(1).getString("title"));
        // The api log shows the intercepted request was forwarded with the saved city and
        // coordinates, then uid and token, in this order.
        assertTrue(s.api().log.toString(), s.api().log.toString().contains("city=深圳, lng=113.93, lat=22.53, uid=1, ssotoken=tok1"));

        // Opening a match url from the list starts MatchWebActivity with the url in the
        // matchDetailUrl extra, extended by uid and token.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, games.getJSONObject(0).getString("url"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MatchWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("matchDetailUrl").endsWith("&gameId=601&gameType=1&uid=1&ssotoken=tok1"));
    }

    /** Branches: logged out, the ajax list has no marks and the page's login link opens the login screen; a failed load shows the local error page; the refresh broadcast reloads the list. */
    @Test
    public void loggedOutLoginLinkErrorPageAndRefresh() throws Exception {
        Host.server();
        ClubSteps.TabHost a = openMatchTab();
        WebView w = web(a, R.id.match_webcontent);
        // No page parameter is sent here; when logged out, the first match's collected mark is
        // "0".
        JSONArray games = JSON.parseObject(fetch(w, "http://match.sportshub.example/?rm=MatchModule&rc=Game&ra=ajaxGameList")).getJSONArray("msg");
        assertEquals("0", games.getJSONObject(0).getString("collected"));

        WebViewClient c = shadowOf(w).getWebViewClient();
        // A passport login link whose gourl is the list starts LoginActivity for a result instead
        // of loading in the WebView.
        c.shouldOverrideUrlLoading(w, "http://passport.example/?c=sso&a=login&appid=3000&gourl=" + android.net.Uri.encode(LIST));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Error code -2 on the list url makes the client load the bundled error page, with the
        // code and the failing url in its hash.
        c.onReceivedError(w, -2, "net::ERR_NAME_NOT_RESOLVED", LIST);
        assertTrue(shadowOf(w).getLastLoadedUrl(), shadowOf(w).getLastLoadedUrl().startsWith("file:///android_asset/app/match_neterror.html#errorCode=-2&curUrl="));
        // Sending the refresh action through MatchUtil makes the tab load LIST again; settle lets
        // the receiver run before the check.
        com.pribero.aipingke.util.MatchUtil.refreshGameList(a, "com.pribero.tiyushe.activity.match.refreshList");
        ClubSteps.settle(100);
        assertEquals(LIST, shadowOf(w).getLastLoadedUrl());
    }

    /** Logged out, a match's login link opens the login screen; once logged in, that match opens with my token. */
    @Test
    public void loginLinkOpensTheMatchAfterLogIn() throws Exception {
        Host.server();
        ClubSteps.TabHost a = openMatchTab();
        WebView w = web(a, R.id.match_webcontent);
        String game = JSON.parseObject(fetch(w, "http://match.sportshub.example/?rm=MatchModule&rc=Game&ra=ajaxGameList"))
                .getJSONArray("msg").getJSONObject(0).getString("url");
        // Here gourl is a match url encoded with Uri.encode, and the client keeps it so that match
        // can open after login.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://passport.example/?c=sso&a=login&appid=3000&gourl=" + android.net.Uri.encode(game));
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Host.logIn(a, "1");
        // The login result is delivered by hand after Host.logIn, so the tab sees a logged-in user
        // when it resumes the pending match; the started url is the match url plus
        // "&uid=1&ssotoken=tok1".
        shadowOf(a).receiveResult(login, android.app.Activity.RESULT_OK, new Intent());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MatchWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(game + "&uid=1&ssotoken=tok1", next.getStringExtra("matchDetailUrl"));
    }

    /** Start: "创建" on the match page opens the create screen for my city with my token; logged out it asks to log in first. */
    @Test
    public void createOpensTheFormOrTheLogin() {
        Host.server();
        ClubSteps.TabHost a = openMatchTab();
        // When logged out, the title's right button starts the login screen for a result instead
        // of the create form.
        Host.tap(a.findViewById(R.id.tv_title_right));
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Host.logIn(a, "1");
        Host.tap(a.findViewById(R.id.tv_title_right));
        Intent create = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MatchCreateActivity.class.getName(), create.getComponent().getClassName());
        // The create url carries the saved city followed by uid and token.
        assertEquals("http://match.sportshub.example/?rm=MatchModule&rc=Game&ra=createGame&city=深圳&uid=1&ssotoken=tok1",
                create.getStringExtra("matchDetailUrl"));
    }
}

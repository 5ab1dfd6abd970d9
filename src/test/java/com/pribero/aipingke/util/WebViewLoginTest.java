/*
 * Robolectric tests of the app's web log-in: handing the SSO token to pages shown in
 * WebViewActivity, and WebViewLogin's passport log-in with its failure handling. openPage builds
 * WebViewActivity from a newsUrl extra and a web_type extra and returns its WebView. The tests
 * call the client's onPageFinished by hand and read the shadow's last loaded URL, where any
 * injected javascript: snippet appears. Failures are judged by the toast, the saved uid and
 * whether the log-in screen stays open.
 */
package com.pribero.aipingke.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import com.alibaba.fastjson.JSON;
import com.pribero.aipingke.AccountSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.model.User;
import com.pribero.webview.WebViewActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class WebViewLoginTest {

    static WebView openPage(String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("newsUrl", url).putExtra("web_type", 1);
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        return (WebView) a.findViewById(R.id.news_detail_webview);
    }

    /** When a page of the app's own sites (the club sign-up page too) has loaded, the app hands it the user's SSO token; other sites get nothing. */
    @Test
    public void appPagesGetTheSsoTokenOtherSitesDoNot() {
        Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        String url = "http://app.sportsapp.example/p3.0/AppData/NewsWeb/show?id=101";
        WebView w = openPage(url);
        // onPageFinished is invoked by hand. For an app page the client then loads a javascript:
        // URL whose tracker call carries uid 1 and token tok1.
        shadowOf(w).getWebViewClient().onPageFinished(w, url);
        String js = shadowOf(w).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:(function(){if (typeof G_pst == 'undefined' ) return;"));
        assertTrue(js, js.contains("https://passport.example/V3/App//SSO/SSO/appTokenTracker?uid=1&token=tok1&appid="));

        // the club sign-up page that 我的俱乐部's 创建俱乐部 opens is one of them
        com.pribero.aipingke.activity.me.ActMyClub clubs = Robolectric.buildActivity(com.pribero.aipingke.activity.me.ActMyClub.class).setup().get();
        // ActMyClub's top-bar button starts a WebViewActivity on the club sign-up page. That
        // page's own loaded URL is then fed to onPageFinished.
        Host.tap(clubs.findViewById(R.id.topbar_right));
        WebViewActivity signUp = Robolectric.buildActivity(WebViewActivity.class, shadowOf(clubs).getNextStartedActivity()).setup().get();
        WebView sw = (WebView) signUp.findViewById(R.id.news_detail_webview);
        shadowOf(sw).getWebViewClient().onPageFinished(sw, shadowOf(sw).getLastLoadedUrl());
        assertTrue(shadowOf(sw).getLastLoadedUrl(), shadowOf(sw).getLastLoadedUrl().contains("appTokenTracker?uid=1&token=tok1&appid="));

        String other = "http://www.other.example/page";
        WebView o = openPage(other);
        shadowOf(o).getWebViewClient().onPageFinished(o, other);
        // For a foreign site the last loaded URL stays the page itself, not a javascript: snippet.
        assertFalse(shadowOf(o).getLastLoadedUrl().startsWith("javascript:"));
    }

    /** Failures: the log-in page refusing the token, or no answer in 15 s, says "网页登录失败" and leaves the user logged out. */
    @Test
    public void refusedOrSilentWebLoginFails() {
        ServerStandIn s = Host.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // User 1 is copied from the store's JSON and given the token "stale", which the log-in
        // page refuses.
        User u = JSON.parseObject(s.store().find("users", "uid", "1").toJSONString(), User.class);
        u.setToken("stale");
        WebViewLogin.getInstance(login).login(0, u);
        // The hidden log-in WebView must load the passport set URL with uid 1 and the stale token.
        assertTrue(AccountSteps.loginWebView().getUrl(), shadowOf(AccountSteps.loginWebView()).getLastLoadedUrl()
                .startsWith("https://passport.portal.example/V3/App/AppData/WebViewLogin/set?uid=1&ssotoken=stale"));
        // finishWebLogin lets the page answer. A refusal must toast the failure, leave the saved
        // uid empty and keep the log-in screen open.
        AccountSteps.finishWebLogin();
        assertEquals("网页登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreUtil.getUid(login));
        assertFalse(login.isFinishing());

        // Clears earlier toasts so the null check below sees only the second attempt.
        ShadowToast.reset();
        WebViewLogin.getInstance(login).login(0, u);
        // No answer is given here. At 14 s nothing has been shown yet, and after 2 more seconds
        // (16 s) the failure toast has appeared, which places the timeout between those two
        // points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("网页登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreUtil.getUid(login));
    }
}

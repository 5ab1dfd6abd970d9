/*
 * Robolectric tests of the Me tab in MainActivity, reached through AccountSteps.meTab, with the
 * ServerStandIn from Host.server() answering its requests. One test checks the logged-in dashboard
 * and where its rows lead, one the logged-out header and gated rows, and one that an expired token
 * is refreshed and the request replayed. Results are read from TextViews by id, from started
 * intents through the activity shadow, and from the server's store and API log.
 */
package com.pribero.aipingke.activity.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import com.pribero.aipingke.AccountSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.activity.user.UserLoginHomeActivity;
import com.pribero.aipingke.util.SharedPreUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logged in, the Me tab shows the stored user and the counts and ads the server computes. */
    @Test
    public void dashboardShowsUserCountsAndAds() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        MainActivity main = com.pribero.aipingke.AccountSteps.meTab();
        // Waiting on the wallet text lets the server's answer be bound before the other fields are
        // read.
        Host.waitFor(() -> text(main, R.id.tv_wallet).equals("￥88.50"));
        assertEquals("runner_li", text(main, R.id.my_name));
        assertEquals("账号：13800000001", text(main, R.id.my_phone));
        // 已报名 / 候补 / 已结束: user 1's one sign-up is for an event that has ended
        assertEquals("0 0 1", text(main, R.id.my_act_apply) + " " + text(main, R.id.my_act_second) + " " + text(main, R.id.my_act_end));
        // The whole API log is the failure message, so a failed check shows which calls were made.
        assertTrue(s.api().log.toString(), s.api().log.toString().contains("sso/member/personalcenter"));

        Host.tap(main.findViewById(R.id.rl_fridend));
        // getNextStartedActivity removes the intent it returns, so the next tap's intent is read
        // on its own.
        assertEquals(ActFriendsList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Messages are a web page on the passport host.
        Host.tap(main.findViewById(R.id.rl_msg));
        android.content.Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(com.pribero.webview.WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The extras are checked in their string form for the ra parameter; then the web activity
        // is built from that same intent to see the URL its WebView loads.
        assertTrue(String.valueOf(web.getExtras()), String.valueOf(web.getExtras()).contains("ra=UserMsgList"));
        android.app.Activity page = Robolectric.buildActivity(com.pribero.webview.WebViewActivity.class, web).setup().get();
        assertEquals("http://passport.sso.example//?rm=SSO&rc=Message&ra=UserMsgList&from_app=apk",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.news_detail_webview)).getLastLoadedUrl());
    }

    /** Logged out: header reads 登录/注册 with zeros, and the gated rows open the log-in hub. */
    @Test
    public void loggedOutRowsOpenTheLogInHub() {
        Host.server();
        MainActivity main = com.pribero.aipingke.AccountSteps.meTab();
        assertEquals("登录/注册", text(main, R.id.my_name));
        assertEquals("￥0.00", text(main, R.id.tv_wallet));
        // Each gated row is tapped in turn, and since each read removes the started intent, every
        // pass sees only its own tap's target.
        for (int id : new int[]{R.id.rl_wallet, R.id.rl_fav, R.id.my_act_item_apply}) {
            Host.tap(main.findViewById(id));
            assertEquals(UserLoginHomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Settings is not gated: even when logged out it opens ActSetting.
        Host.tap(main.findViewById(R.id.iv_setting));
        assertEquals(ActSetting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** An expired token (1031) is refreshed with the refresh token and the request is replayed. */
    @Test
    public void expiredTokenIsRefreshedAndTheRequestReplayed() {
        ServerStandIn s = Host.server();
        android.content.Context c = RuntimeEnvironment.getApplication();
        Host.logIn(c, "1");
        // The refresh token is set both in the store and in the app's prefs so they agree;
        // expireToken then makes the server treat the current token as expired.
        s.store().find("users", "uid", "1").put("refresh_token", "ref1");
        SharedPreUtil.saveString(c, "refreshToken", "ref1");
        s.store().expireToken("1");
        MainActivity main = com.pribero.aipingke.AccountSteps.meTab();
        // A request still carrying the replaced token is answered 1031 too, and refreshes once more.
        Host.waitFor(() -> text(main, R.id.tv_wallet).equals("￥88.50")
                && SharedPreUtil.getToken(c).equals(s.store().find("users", "uid", "1").getString("token")));
        String fresh = s.store().find("users", "uid", "1").getString("token");
        assertNotEquals("tok1", fresh);
        assertEquals(fresh, SharedPreUtil.getToken(c));
        // After the refresh, the app's saved refresh token must equal the one the store now holds
        // for user 1.
        assertEquals(s.store().find("users", "uid", "1").getString("refresh_token"), SharedPreUtil.getStringData(c, "refreshToken"));
        // The log shows the refresh went out as a POST to the refreshtoken path on the passport
        // host.
        assertTrue(s.api().log.toString().contains("POST passport.example sso/sso/refreshtoken"));
    }
}

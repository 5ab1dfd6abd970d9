/*
 * Robolectric tests drive the password log-in against the ServerStandIn from Host.server(). One
 * test reaches LoginActivity from the Me tab through the hub and compares the saved uid, token and
 * user name with the server's rows. The other covers the local empty-field checks, a rejected
 * password, and the picture code the screen shows after repeated failures, which it reads from the
 * server by session id.
 */
package com.pribero.aipingke.activity.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.pribero.aipingke.AccountSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.util.SharedPreUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** From the Me tab's header, the hub, then user name and password; the web log-in completes it. */
    @Test
    public void logInFromTheMeTab() {
        ServerStandIn s = Host.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.tap(main.findViewById(R.id.main_tab_me));
        Host.tap(main.findViewById(R.id.my_item_top));
        // follow opens the screen that the main activity launched from the header tap.
        UserLoginHomeActivity hub = AccountSteps.follow(main, UserLoginHomeActivity.class);
        Host.tap(hub.findViewById(R.id.login_home_login));
        LoginActivity login = AccountSteps.follow(hub, LoginActivity.class);

        AccountSteps.type(login, R.id.login_phone, "runner_li");
        AccountSteps.type(login, R.id.login_pass, "pass1234");
        AccountSteps.clickThenWebLogin(login.findViewById(R.id.login_submit));

        assertEquals("1", SharedPreUtil.getUid(login));
        // The saved token must equal the one the server stored for uid 1.
        assertEquals(s.store().find("users", "uid", "1").getString("token"), SharedPreUtil.getToken(login));
        assertEquals("runner_li", SharedPreUtil.getUser(login).getUsername());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A websessions row for uid 1 shows the web log-in step ran too.
        assertNotNull(s.store().find("websessions", "uid", "1"));
        assertTrue(login.isFinishing());
        assertTrue(hub.isFinishing());
        assertTrue(s.api().log.toString(), s.api().log.toString().contains("POST passport.sportsso.example sso/sso/login"));
    }

    /** Input checks, wrong password, and the picture code asked for after three failures. */
    @Test
    public void emptyFieldsWrongPasswordAndPictureCode() {
        ServerStandIn s = Host.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.tap(login.findViewById(R.id.login_submit));
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        AccountSteps.type(login, R.id.login_phone, "runner_li");
        Host.tap(login.findViewById(R.id.login_submit));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        AccountSteps.type(login, R.id.login_pass, "wrong");
        Host.tap(login.findViewById(R.id.login_submit));
        Host.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After one failure the picture-code row is still hidden.
        assertEquals(android.view.View.GONE, login.findViewById(R.id.login_auth_item).getVisibility());
        // Two more failed submits make three. Clearing toasts first makes each wait end on that
        // attempt's own toast and not on the earlier one.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            Host.tap(login.findViewById(R.id.login_submit));
            Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.login_auth_item).getVisibility());
        // The picture request sets a session cookie, so a non-empty cookie means the picture has
        // been fetched.
        Host.waitFor(() -> !SharedPreUtil.getStringData(login, "cookie").isEmpty());
        assertNotNull(LoginActivity.bit);

        // The regex spans the whole cookie string and keeps the PHPSESSID value up to the next
        // semicolon: for example, "PHPSESSID=ab12; path=/" becomes "ab12". The server keys its
        // captchas by that id.
        String sid = SharedPreUtil.getStringData(login, "cookie").replaceAll(".*PHPSESSID=([^;]*).*", "$1");
        AccountSteps.type(login, R.id.login_pass, "pass1234");
        // The right password plus the captcha issued for this session must now log in.
        AccountSteps.type(login, R.id.login_auth_code, s.store().captchas.get(sid));
        AccountSteps.clickThenWebLogin(login.findViewById(R.id.login_submit));
        assertEquals("1", SharedPreUtil.getUid(login));
    }
}

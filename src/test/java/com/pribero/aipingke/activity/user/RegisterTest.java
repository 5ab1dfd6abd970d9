/*
 * Robolectric tests cover sign-up by phone from the hub, through VerifyPhoneActivity to
 * RegisterNextActivity, and a WeChat sign-in whose new openid is first bound to an existing phone
 * account and later recognised directly. ShareSDK.cancelLogin and completeLogin end the pending
 * third-party sign-in. The ServerStandIn supplies the picture and sms codes that the app's own
 * requests produced. Each wrong input is tried before the right one, so every check's toast is
 * asserted in the order the screen applies it.
 */
package com.pribero.aipingke.activity.user;

import static org.junit.Assert.*;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.AccountSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.util.SharedPreUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Waits for the session cookie from the picture request. It then takes the PHPSESSID value out
     * of the cookie string and looks up the picture code the server stored under it.
     */
    private static String captcha(ServerStandIn s, android.content.Context c) {
        Host.waitFor(() -> !SharedPreUtil.getStringData(c, "cookie").isEmpty());
        return s.store().captchas.get(SharedPreUtil.getStringData(c, "cookie").replaceAll(".*PHPSESSID=([^;]*).*", "$1"));
    }

    private static void toast(String text) {
        Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Register by phone from the hub: picture code, sms code, name and password; then logged in. */
    @Test
    public void registerWithPhone() {
        ServerStandIn s = Host.server();
        UserLoginHomeActivity hub = Robolectric.buildActivity(UserLoginHomeActivity.class).setup().get();
        Host.tap(hub.findViewById(R.id.login_home_register));
        VerifyPhoneActivity verify = AccountSteps.follow(hub, VerifyPhoneActivity.class);
        // The verify screen fetches its picture when it opens, so the code is read before any
        // typing.
        String pic = captcha(s, verify);

        Host.tap(verify.findViewById(R.id.verify_phone_btncode));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        AccountSteps.type(verify, R.id.verify_phone_phone, "13900000009");
        Host.tap(verify.findViewById(R.id.verify_phone_btncode));
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());
        AccountSteps.type(verify, R.id.login_auth_code, pic);
        Host.tap(verify.findViewById(R.id.verify_phone_btncode));
        toast("获取验证码成功，请耐心等待");
        // After a successful send the get-code button must stay disabled.
        assertFalse(verify.findViewById(R.id.verify_phone_btncode).isEnabled());

        Host.tap(verify.findViewById(R.id.verify_phone_next));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // This picks a code certain to differ from the one sent: 111111 if the sent code is
        // 000000, otherwise 000000.
        AccountSteps.type(verify, R.id.verify_phone_code, "000000".equals(s.store().sentCodes.get("13900000009")) ? "111111" : "000000");
        Host.tap(verify.findViewById(R.id.verify_phone_next));
        toast("短信验证码错误");
        AccountSteps.type(verify, R.id.verify_phone_code, s.store().sentCodes.get("13900000009"));
        Host.tap(verify.findViewById(R.id.verify_phone_next));
        Host.waitFor(() -> org.robolectric.Shadows.shadowOf(verify).peekNextStartedActivity() != null);
        RegisterNextActivity next = AccountSteps.follow(verify, RegisterNextActivity.class);

        Host.tap(next.findViewById(R.id.register_submit));
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        AccountSteps.type(next, R.id.register_username, "table_sun");
        // Five characters breaks the length rule. The confirm value then differs by one extra
        // digit, to reach the mismatch check last.
        AccountSteps.type(next, R.id.register_pass, "12345");
        Host.tap(next.findViewById(R.id.register_submit));
        assertEquals("请输入6到24位数密码", ShadowToast.getTextOfLatestToast());
        AccountSteps.type(next, R.id.register_pass, "sun123456");
        Host.tap(next.findViewById(R.id.register_submit));
        assertEquals("请再次输入密码", ShadowToast.getTextOfLatestToast());
        AccountSteps.type(next, R.id.register_repass, "sun1234567");
        Host.tap(next.findViewById(R.id.register_submit));
        assertEquals("两次输入的密码不一致，请重新确认", ShadowToast.getTextOfLatestToast());
        AccountSteps.type(next, R.id.register_repass, "sun123456");
        AccountSteps.clickThenWebLogin(next.findViewById(R.id.register_submit));

        // The new row, found by user name, must carry the verified phone and the uid the app
        // saved.
        JSONObject u = s.store().find("users", "username", "table_sun");
        assertEquals("13900000009", u.getString("mobile"));
        assertEquals(u.getString("uid"), SharedPreUtil.getUid(next));
        // All three screens must end after sign-up.
        assertTrue(next.isFinishing());
        assertTrue(verify.isFinishing());
        assertTrue(hub.isFinishing());
    }

    /** WeChat sign-in with an unknown openid asks for a phone; an existing phone binds and logs in; the next sign-in is direct. */
    @Test
    public void weChatSignInBindsToThePhone() {
        ServerStandIn s = Host.server();
        UserLoginHomeActivity hub = Robolectric.buildActivity(UserLoginHomeActivity.class).setup().get();
        Host.tap(hub.findViewById(R.id.login_home_wechat));
        // The assertion requires that the tap left a pending WeChat sign-in to cancel.
        assertTrue(ShareSDK.cancelLogin(Wechat.NAME));
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());

        Host.tap(hub.findViewById(R.id.login_home_wechat));
        // An openid that no user holds makes the hub ask for a phone on VerifyPhoneActivity.
        assertTrue(ShareSDK.completeLogin(Wechat.NAME, "wx-open-7", "Hoops", "http://img.example/wx/7.png"));
        Host.waitFor(() -> org.robolectric.Shadows.shadowOf(hub).peekNextStartedActivity() != null);
        VerifyPhoneActivity verify = AccountSteps.follow(hub, VerifyPhoneActivity.class);
        AccountSteps.type(verify, R.id.verify_phone_phone, "13800000002");
        AccountSteps.type(verify, R.id.login_auth_code, captcha(s, verify));
        Host.tap(verify.findViewById(R.id.verify_phone_btncode));
        toast("获取验证码成功，请耐心等待");
        AccountSteps.type(verify, R.id.verify_phone_code, s.store().sentCodes.get("13800000002"));
        // Here the verify screen's next button logs straight in to the phone's existing account,
        // with no register screen.
        AccountSteps.clickThenWebLogin(verify.findViewById(R.id.verify_phone_next));
        assertEquals("2", SharedPreUtil.getUid(verify));
        // The openid must now be stored on user 2, the account behind that phone.
        assertEquals("wx-open-7", s.store().find("users", "uid", "2").getString("openid_weixin"));

        // After logging out, a fresh hub checks that the known openid logs in without a phone
        // step.
        SharedPreUtil.logOut(hub);
        UserLoginHomeActivity again = Robolectric.buildActivity(UserLoginHomeActivity.class).setup().get();
        Host.tap(again.findViewById(R.id.login_home_wechat));
        // The current log-in WebView is kept so the wait below can tell when a new one appears for
        // this sign-in.
        android.webkit.WebView before = AccountSteps.loginWebView();
        ShareSDK.completeLogin(Wechat.NAME, "wx-open-7", "Hoops", "http://img.example/wx/7.png");
        Host.waitFor(() -> AccountSteps.loginWebView() != before);
        AccountSteps.finishWebLogin();
        assertEquals("2", SharedPreUtil.getUid(again));
        assertTrue(again.isFinishing());
    }
}

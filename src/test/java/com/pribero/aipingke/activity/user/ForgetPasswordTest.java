/*
 * Robolectric tests walk the password reset through ForgetActivity and NewPassActivity against the
 * ServerStandIn that Host.server() returns. The tests read the codes that server recorded as sent,
 * so they can type real values back. Each step taps a control and asserts the latest toast, then
 * moves on with AccountSteps.follow once the reset screen has started the next one.
 */
package com.pribero.aipingke.activity.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.pribero.aipingke.AccountSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.util.MD5Util;
import com.pribero.aipingke.util.SharedPreUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    /**
     * Waits until the latest toast has exactly this text. It is used where the toast follows a
     * server reply rather than appearing at once.
     */
    private static void toast(String text) {
        Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Phone: from the log-in screen's "forgot" link: sms code, new password, logged in with it. */
    @Test
    public void resetByPhone() {
        ServerStandIn s = Host.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.tap(login.findViewById(R.id.login_forget));
        ForgetActivity forget = AccountSteps.follow(login, ForgetActivity.class);

        Host.tap(forget.findViewById(R.id.forget_phone_getcode));
        // An empty phone field is refused without a request, so the toast is already there and
        // needs no wait.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        AccountSteps.type(forget, R.id.forget_phone_phone, "13800000001");
        Host.tap(forget.findViewById(R.id.forget_next));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        Host.tap(forget.findViewById(R.id.forget_phone_getcode));
        toast("验证码发送成功，请耐耐心等待");
        // sentCodes is keyed by phone number and holds the code the server sent.
        AccountSteps.type(forget, R.id.forget_phone_code, s.store().sentCodes.get("13800000001"));
        Host.tap(forget.findViewById(R.id.forget_next));
        // The next screen starts only after the server accepts the code. peek does not consume the
        // intent, so follow can still read it.
        Host.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        NewPassActivity pass = AccountSteps.follow(forget, NewPassActivity.class);

        // Three characters fails the length check first. The second attempt uses a confirm value
        // that differs in its last digit, to reach the mismatch check.
        AccountSteps.type(pass, R.id.newpass_pass, "abc");
        Host.tap(pass.findViewById(R.id.newpass_submit));
        assertEquals("请输入6到24位数密码", ShadowToast.getTextOfLatestToast());
        AccountSteps.type(pass, R.id.newpass_pass, "newpass99");
        AccountSteps.type(pass, R.id.newpass_repass, "newpass98");
        Host.tap(pass.findViewById(R.id.newpass_submit));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        AccountSteps.type(pass, R.id.newpass_repass, "newpass99");
        AccountSteps.clickThenWebLogin(pass.findViewById(R.id.newpass_submit));

        assertEquals("1", SharedPreUtil.getUid(pass));
        // Both sides are lower-cased, so the stored password must be the MD5 hex of the new
        // password whatever case either side uses.
        assertEquals(MD5Util.GetMD5Code("newpass99").toLowerCase(), s.store().find("users", "uid", "1").getString("password").toLowerCase());
        // Both earlier screens must have ended once the new password logged the user in.
        assertTrue(forget.isFinishing());
        assertTrue(login.isFinishing());
    }

    /** E-mail: the e-mail tab sends a code to the address; a wrong code is refused, the right one leads on. */
    @Test
    public void resetByEmail() {
        ServerStandIn s = Host.server();
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        Host.tap(forget.findViewById(R.id.forget_radio_email));
        Host.tap(forget.findViewById(R.id.forget_emali_codget));
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        AccountSteps.type(forget, R.id.forget_emali_address, "zhao@mail.example");
        Host.tap(forget.findViewById(R.id.forget_emali_codget));
        toast("发送成功，请留意你的邮箱");
        String code = s.store().sentCodes.get("zhao@mail.example");
        // Prefixing x gives a wrong code that is only refused by the server, so its toast arrives
        // later and is waited for.
        AccountSteps.type(forget, R.id.forget_emali_code, "x" + code);
        Host.tap(forget.findViewById(R.id.forget_next));
        toast("验证码错误");
        AccountSteps.type(forget, R.id.forget_emali_code, code);
        Host.tap(forget.findViewById(R.id.forget_next));
        Host.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        NewPassActivity pass = AccountSteps.follow(forget, NewPassActivity.class);
        AccountSteps.type(pass, R.id.newpass_pass, "mailpass1");
        AccountSteps.type(pass, R.id.newpass_repass, "mailpass1");
        AccountSteps.clickThenWebLogin(pass.findViewById(R.id.newpass_submit));
        // Logging in with the new password must yield uid 3, the account the server holds for that
        // e-mail address.
        assertEquals("3", SharedPreUtil.getUid(pass));
        // The request log doubles as the failure message, and it must record the e-mail reset
        // call.
        assertTrue(s.api().log.toString(), s.api().log.toString().contains("POST passport.example sso/forgetpassword/resetpasswordbyemail"));
    }
}

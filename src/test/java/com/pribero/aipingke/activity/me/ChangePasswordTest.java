/*
 * Tests changing the password from the profile. ActOldPwd checks the old password with the server,
 * NewPassActivity then takes the new one twice, and submitting it logs the app in again through
 * AccountSteps.clickThenWebLogin. The checks cover the toasts for empty, wrong and mismatched
 * input, and the stored password and token afterwards.
 */
package com.pribero.aipingke.activity.me;

import static org.junit.Assert.*;

import com.pribero.aipingke.AccountSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.NewPassActivity;
import com.pribero.aipingke.util.MD5Util;
import com.pribero.aipingke.util.SharedPreUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    /** From the profile: the old password is checked (empty, wrong, right), then the new one is set and the app logs in again. */
    @Test
    public void changePasswordKnowingTheOldOne() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        ActUserInfo info = Robolectric.buildActivity(ActUserInfo.class).setup().get();
        Host.tap(info.findViewById(R.id.rl_changd_pwd));
        ActOldPwd old = AccountSteps.follow(info, ActOldPwd.class);

        Host.tap(old.findViewById(R.id.tv_next));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // For user 1, pass12345 is rejected as the wrong old password and pass1234 is accepted.
        AccountSteps.type(old, R.id.login_pass, "pass12345");
        Host.tap(old.findViewById(R.id.tv_next));
        Host.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        AccountSteps.type(old, R.id.login_pass, "pass1234");
        Host.tap(old.findViewById(R.id.tv_next));
        // Waits until the next activity has been started, without taking it, so follow can take it
        // afterwards.
        Host.waitFor(() -> org.robolectric.Shadows.shadowOf(old).peekNextStartedActivity() != null);
        NewPassActivity pass = AccountSteps.follow(old, NewPassActivity.class);

        AccountSteps.type(pass, R.id.newpass_pass, "changed77");
        // The repeat differs by one character, so the submit only toasts the mismatch.
        AccountSteps.type(pass, R.id.newpass_repass, "changed7");
        Host.tap(pass.findViewById(R.id.newpass_submit));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        AccountSteps.type(pass, R.id.newpass_repass, "changed77");
        AccountSteps.clickThenWebLogin(pass.findViewById(R.id.newpass_submit));
        // The store holds the lower-case MD5 of the new password, which the test recomputes with
        // MD5Util.
        assertEquals(MD5Util.GetMD5Code("changed77").toLowerCase(), s.store().find("users", "uid", "1").getString("password"));
        // After the new login, the token saved on the device equals the user's current token in
        // the store.
        assertEquals(s.store().find("users", "uid", "1").getString("token"), SharedPreUtil.getToken(pass));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }
}

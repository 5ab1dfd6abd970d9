/*
 * Tests the account binding screen. QQ binding goes through ShareSDK's sign-in, which the test
 * completes with ShareSDK.completeLogin. E-mail or phone binding goes through
 * ActBinDingEmailOrPhone, with a code the server sends and the test reads from its store's
 * sentCodes. Each step waits on a toast or a label before checking the user record in the store
 * and the user saved in SharedPreUtil. toast blocks until the newest toast has the given text.
 */
package com.pribero.aipingke.activity.me;

import static org.junit.Assert.*;

import android.widget.TextView;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import com.pribero.aipingke.AccountSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.util.SharedPreUtil;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    private static void toast(String text) {
        // Only the latest toast counts, so if another toast replaces the expected one first, the
        // wait does not succeed.
        Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From the profile's binding row, bind QQ through the sign-in, then unbind it. */
    @Test
    public void bindAndUnbindQq() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        ActUserInfo info = Robolectric.buildActivity(ActUserInfo.class).setup().get();
        // The profile's user reply is saved when it lands; a user waits for it before going on.
        Host.loaded();
        Host.tap(info.findViewById(R.id.rl_binding));
        ActBinDing bind = AccountSteps.follow(info, ActBinDing.class);
        TextView qq = (TextView) bind.findViewById(R.id.tv_qq_status);
        // "去绑定" is the unbound label, and it becomes "解除绑定" once binding succeeds.
        assertEquals("去绑定", qq.getText().toString());

        Host.tap(bind.findViewById(R.id.rl_qq));
        // The tap on the QQ row must have started a QQ sign-in for completeLogin to report true;
        // the open id given here is what the store later holds as openid_qq.
        assertTrue(ShareSDK.completeLogin(QQ.NAME, "qq-open-1", "Li", "http://img.example/qq/1.png"));
        Host.waitFor(() -> "解除绑定".equals(qq.getText().toString()));
        assertEquals("qq-open-1", s.store().find("users", "uid", "1").getString("openid_qq"));
        assertEquals(1, SharedPreUtil.getUser(bind).getBindQq());

        // A second tap on the now bound row unbinds QQ, and the stored bindQq becomes "0".
        Host.tap(bind.findViewById(R.id.rl_qq));
        Host.waitFor(() -> "去绑定".equals(qq.getText().toString()));
        assertEquals("0", s.store().find("users", "uid", "1").getString("bindQq"));
    }

    /** Bind an e-mail: empty address, code sent, empty code, wrong code, right code; then bind times out after 60 s. */
    @Test
    public void bindEmailWithCode() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "2");
        ActBinDing bind = Robolectric.buildActivity(ActBinDing.class).setup().get();
        Host.tap(bind.findViewById(R.id.rl_email));
        ActBinDingEmailOrPhone mail = AccountSteps.follow(bind, ActBinDingEmailOrPhone.class);

        // Without an address the send button only toasts, and submitting without a code toasts the
        // code prompt, so neither tap sends a request.
        Host.tap(mail.findViewById(R.id.verify_phone_btncode));
        assertEquals("请输入绑定的邮箱", ShadowToast.getTextOfLatestToast());
        Host.tap(mail.findViewById(R.id.topbar_right));
        assertEquals("请输入接收的验证码", ShadowToast.getTextOfLatestToast());
        AccountSteps.type(mail, R.id.et_email, "wang@mail.example");
        Host.tap(mail.findViewById(R.id.verify_phone_btncode));
        toast("验证码已发送");
        String code = s.store().sentCodes.get("wang@mail.example");
        // Prefixing "x" gives a code that is wrong yet still built from the one that was sent.
        AccountSteps.type(mail, R.id.verify_phone_code, "x" + code);
        Host.tap(mail.findViewById(R.id.topbar_right));
        toast("验证码错误");
        AccountSteps.type(mail, R.id.verify_phone_code, code);
        Host.tap(mail.findViewById(R.id.topbar_right));
        Host.waitFor(mail::isFinishing);
        assertEquals("wang@mail.example", s.store().find("users", "uid", "2").getString("email"));
        assertEquals(1, SharedPreUtil.getUser(mail).getBindEmail());

        ActBinDingEmailOrPhone phone = Robolectric.buildActivity(ActBinDingEmailOrPhone.class,
                new android.content.Intent().putExtra("verifyType", 1)).setup().get();
        AccountSteps.type(phone, R.id.et_email, "13900000002");
        // Counting toasts before the tap lets the wait detect a new toast even if its text equals
        // an earlier one.
        int toasts = ShadowToast.shownToastCount();
        Host.tap(phone.findViewById(R.id.verify_phone_btncode));
        // The countdown starts with the reply's toast (验证码已发送).
        Host.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // Idling the main looper past 60 seconds runs out the countdown, so even the right code is
        // then rejected with "输入超时".
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AccountSteps.type(phone, R.id.verify_phone_code, s.store().sentCodes.get("13900000002"));
        Host.tap(phone.findViewById(R.id.topbar_right));
        assertEquals("输入超时", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests of ActSetting: sending feedback through ProblemFeedbackActivity with its input
 * checks, turning push off, logging out, the log-in prompt when logged out, and clearing the
 * picture cache. Each test starts Host.server(), and the logged-in one walks in from
 * MainActivity's Me tab. Results are checked through toasts, the ServerStandIn store,
 * SharedPreUtil values and view visibility.
 */
package com.pribero.aipingke.activity.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.AccountSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.util.SharedPreUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** From Me's settings, send feedback (input checks first), switch push off, log out. */
    @Test
    public void feedbackPushSwitchAndLogOut() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.tap(main.findViewById(R.id.main_tab_me));
        Host.tap(main.findViewById(R.id.iv_setting));
        ActSetting set = AccountSteps.follow(main, ActSetting.class);
        // When logged in the logout button shows; the end of the test checks it turns GONE after
        // logging out.
        assertEquals(View.VISIBLE, set.findViewById(R.id.btn_logout).getVisibility());

        Host.tap(set.findViewById(R.id.rl_feedback));
        ProblemFeedbackActivity fb = AccountSteps.follow(set, ProblemFeedbackActivity.class);
        // topbar_right is the send action. It is tapped once per missing field, so the content is
        // checked before the contact and each gives its own toast.
        Host.tap(fb.findViewById(R.id.topbar_right));
        assertEquals("请输入您要反馈的内容", ShadowToast.getTextOfLatestToast());
        AccountSteps.type(fb, R.id.tv_content, "视频缓冲太慢");
        Host.tap(fb.findViewById(R.id.topbar_right));
        assertEquals("请输入您的联系方式", ShadowToast.getTextOfLatestToast());
        AccountSteps.type(fb, R.id.verify_phone_phone, "13800000001");
        Host.tap(fb.findViewById(R.id.topbar_right));
        Host.waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        // The first stored feedback record must carry the typed content and the logged-in uid.
        JSONObject sent = (JSONObject) s.store().all("feedback").get(0);
        assertEquals("视频缓冲太慢", sent.getString("content"));
        assertEquals("1", sent.getString("uid"));

        ((CompoundButton) set.findViewById(R.id.sw_msg)).setChecked(false);
        // setChecked(false) on sw_msg runs its change handler, which must save false under
        // msg_setting.
        assertFalse(SharedPreUtil.getPushMsgSetting(set, "msg_setting"));

        // Logging out leaves the uid as an empty string and the saved user null, and the screen
        // hides the button without being rebuilt.
        Host.tap(set.findViewById(R.id.btn_logout));
        assertEquals("", SharedPreUtil.getUid(set));
        assertNull(SharedPreUtil.getUser(set));
        assertEquals(View.GONE, set.findViewById(R.id.btn_logout).getVisibility());
    }

    /** Logged out: feedback asks to log in first, and "去登录" opens the log-in screen. */
    @Test
    public void feedbackAsksToLogInFirst() {
        Host.server();
        ActSetting set = Robolectric.buildActivity(ActSetting.class).setup().get();
        // When logged out the logout button starts hidden.
        assertEquals(View.GONE, set.findViewById(R.id.btn_logout).getVisibility());
        Host.tap(set.findViewById(R.id.rl_feedback));
        // Feedback opens a dialog instead of the feedback screen; its button is found by its text
        // in the dialog's decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AccountSteps.clickText(dialog, "去登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    /** Settings shows the picture cache size; clearing it empties the cache and the cached splash ad, and shows 暂无缓存. */
    @Test
    public void clearCache() throws Exception {
        Host.server();
        android.content.Context c = RuntimeEnvironment.getApplication();
        // The image loader is a JVM-wide singleton: start it on this test's cache folder, as the app does at launch.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
        com.pribero.aipingke.application.TysApplication.initImageLoader(c);
        java.io.File dir = new java.io.File(com.pribero.aipingke.util.BaseFileUtils.getImageCachePath(c));
        dir.mkdirs();
        // A 2048-byte file in the cache folder makes the shown size something other than the
        // empty-cache text.
        java.nio.file.Files.write(new java.io.File(dir, "cached.png").toPath(), new byte[2048]);
        // A cached splash ad JSON is saved so the test can show that clearing removes it too.
        SharedPreUtil.setAdvertiseImg(c, "{\"thefile\":\"http://img.example/ad.png\"}");
        ActSetting set = Robolectric.buildActivity(ActSetting.class).setup().get();
        TextView size = (TextView) set.findViewById(R.id.tv_file_size);
        // Idling 300 ms of main-looper time lets queued and delayed work run before the size label
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertNotEquals("暂无缓存", size.getText().toString());
        Host.tap(set.findViewById(R.id.rl_file_size));
        // The same idle after the tap lets the clearing finish before the label and the saved ad
        // are checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals("暂无缓存", size.getText().toString());
        assertNull(SharedPreUtil.getAdvertiseImg(c));

        // The version row opens ActVersion, whose label must start with the version prefix.
        Host.tap(set.findViewById(R.id.rl_version));
        ActVersion v = AccountSteps.follow(set, ActVersion.class);
        assertTrue(((TextView) v.findViewById(R.id.tv_version)).getText().toString().startsWith("版本 "));
    }
}

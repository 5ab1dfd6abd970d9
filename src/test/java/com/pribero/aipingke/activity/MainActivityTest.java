package com.pribero.aipingke.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.circle.FragmentMainCircle;
import com.pribero.aipingke.activity.home.HomeFragment;
import com.pribero.aipingke.activity.me.MeFragment;
import com.pribero.aipingke.activity.playball.ActivityFragment;
import com.pribero.aipingke.activity.playball.PlayBallFragment;
import com.pribero.aipingke.util.Constants;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.aipingke.util.dalog.UpdateVersonDialog;
import com.pribero.webview.WebViewActivity;
import com.pribero.webview.WebViwFragment;
import com.baidu.location.LocationClient;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

/** The main screen the splash opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void fresh() {
        // The tab fragments and the token clocks are static, so without this a previous test's
        // values would carry into this one. A Token_time of 0 is also what appInitSetsTheTokenTime
        // waits to see change.
        freshTabs();
        Constants.Token_time = 0;
        Constants.start_time = 0;
    }

    /** The play-ball and circle tabs keep one instance for the process; each test's main screen gets its own. */
    public static void freshTabs() {
        ActivityFragment.activityFragment = null;
        PlayBallFragment.mPlayBallFragment = null;
        FragmentMainCircle.fragmentMainCircle = null;
    }

    @After
    public void noLocation() {
        // Clears the fake location fix, so the tests that follow start with no location.
        LocationClient.setTestLocation(null);
    }

    static MainActivity start(Intent intent) {
        // setup() runs create, start and resume. The 1.5 s settle then gives the screen's first
        // requests time to reply.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle(1500);
        return a;
    }

    /** Moves the main looper on by ms while replies arrive. */
    public static void settle(long ms) {
        // Example: settle(1000) runs 20 steps of 50 ms of looper time and about 200 ms of real
        // sleep. That gives network threads time to post their replies.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep lets background threads run. An interrupt is rethrown unchecked,
            // because callers do not declare it.
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Moves the main looper on until the condition holds (replies arrive, posted delays run). */
    public static void until(java.util.function.BooleanSupplier done) {
        // A 20 s real-time limit; after it, the assertion fails the test instead of looping
        // forever.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            // Each pass is one 50 ms settle step.
            settle(50);
        }
    }

    public static Fragment shown(MainActivity a) {
        // Returns the one fragment that is added and visible, or null if there is none. If two are
        // visible the test fails, which means a tab switch left the old tab showing.
        Fragment out = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertNull("two tabs shown", out);
                out = f;
            }
        }
        return out;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Collects the non-empty texts of shown TextViews under v, depth first. isShown() is false
        // when the view or any of its ancestors is hidden, so a hidden subtree adds nothing.
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v.isShown() && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Clicks the shown view with this text, or the nearest ancestor that takes clicks. */
    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull(text + " not shown in " + texts(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        Host.tap(v);
    }

    /**
     * Depth-first search that returns the first shown TextView whose whole text equals text.
     * String.valueOf turns a null text into "null" instead of throwing.
     */
    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The dialog on screen that shows this text, or null. */
    static Dialog shownWith(String text) {
        // ShadowDialog keeps every dialog ever shown, so isShowing() keeps only the ones still on
        // screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return d;
        }
        return null;
    }

    /** The five tabs switch on the radio buttons, each showing its screen from the stand-in's data. */
    @Test
    public void tabsSwitchOnTheRadioButtons() {
        Host.server();
        MainActivity a = start(new Intent());
        View frame = a.findViewById(R.id.main_frame);
        assertTrue(shown(a) instanceof HomeFragment);
        assertTrue(texts(frame).toString(), texts(frame).contains("头条"));

        Host.tap(a.findViewById(R.id.main_tab_club));
        // The club tab fills from network replies, so the test waits for all three texts instead
        // of settling for a fixed time.
        until(() -> texts(frame).containsAll(java.util.Arrays.asList("俱乐部", "比赛", "周三晚羽毛球")));
        assertTrue(shown(a) instanceof ActivityFragment);

        Host.tap(a.findViewById(R.id.main_tab_circle));
        until(() -> texts(frame).contains("第一次跑半马"));
        assertTrue(shown(a) instanceof FragmentMainCircle);

        Host.tap(a.findViewById(R.id.main_tab_store));
        // The store tab is a web fragment with no list to wait for, so a short settle is enough
        // for the switch.
        settle(200);
        assertTrue(shown(a) instanceof WebViwFragment);

        Host.tap(a.findViewById(R.id.main_tab_me));
        settle(500);
        assertTrue(shown(a) instanceof MeFragment);
        // No user is logged in, so the Me screen offers log-in and registration.
        assertTrue(texts(frame).toString(), texts(frame).contains("登录/注册"));

        Host.tap(a.findViewById(R.id.main_tab_news));
        settle(200);
        assertTrue(shown(a) instanceof HomeFragment);
    }

    /** Back once warns with a toast; back again within 2 s leaves the app. */
    @Test
    public void backTwiceExits() throws Exception {
        Host.server();
        MainActivity a = start(new Intent());
        // The first back must come 2 s after the screen opened (on the looper's clock and the wall clock).
        settle(2100);
        Thread.sleep(2100);
        // System.exit would end the test JVM: a security manager turns it into an exception (Java 17 allows it).
        SecurityManager before = System.getSecurityManager();
        try {
            System.setSecurityManager(new SecurityManager() {
                // Every other permission is allowed, so the test can go on and later put the old
                // manager back.
                @Override public void checkPermission(java.security.Permission p) {}
                @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            });
        } catch (UnsupportedOperationException noSecurityManager) {
            // On a JVM that refuses to install a security manager, the test is skipped rather than
            // failed.
            org.junit.Assume.assumeNoException(noSecurityManager);
        }
        try {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            try {
                a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                // Reached only if the second back did not call System.exit.
                fail("the second back did not exit");
            } catch (SecurityException expected) {
                assertEquals("exit 0", expected.getMessage());
            }
        } finally {
            // Restored in finally, so a failing assertion does not leave the exit blocker in place
            // for later tests.
            System.setSecurityManager(before);
        }
        assertTrue(a.isFinishing());
    }

    /** Logged in, the Me dot and the Me screen show the user centre (user 1 has goods in the cart); logged out the dot stays hidden. */
    @Test
    public void meDotShowsTheUserCentreWhenLoggedIn() {
        ServerStandIn s = Host.server();
        MainActivity out = start(new Intent());
        // Logged out, the dot is INVISIBLE, not GONE, and no personal-centre request is sent.
        assertEquals(View.INVISIBLE, out.findViewById(R.id.my_message_dot).getVisibility());
        assertFalse(s.api().log.toString(), s.api().log.toString().contains("personalcenter"));

        Host.logIn(out, "1");
        // A new MainActivity is started after logging in, so the logged-in state is read during
        // its start-up.
        MainActivity a = start(new Intent());
        until(() -> a.findViewById(R.id.my_message_dot).getVisibility() == View.VISIBLE);
        Host.tap(a.findViewById(R.id.main_tab_me));
        until(() -> texts(a.findViewById(R.id.main_frame)).contains("￥88.50"));
    }

    /** The first fix is saved as the city; a later fix in another city offers the switch, and "是" saves it. */
    @Test
    public void locatedCityIsSavedOrOffered() {
        Host.server();
        LocationClient.setTestLocation("23.129163,113.264435,中国,广东省,广州市,越秀区,中国广东省广州市越秀区中山五路");
        MainActivity first = start(new Intent());
        // With no saved city yet, the fix is saved at once without the trailing 市: 广州市 becomes 广州.
        // No switch prompt appears.
        assertEquals("广州", SharedPreUtil.getCity(first).getCity());
        assertEquals("广州", SharedPreUtil.getStringData(first, "myCity"));
        assertNull(shownWith("是否切换至当前位置:广州"));

        LocationClient.setTestLocation("31.230416,121.473701,中国,上海市,上海市,黄浦区,中国上海市黄浦区人民大道");
        MainActivity a = start(new Intent());
        // A fix in a city other than the saved one brings up the switch prompt instead of being
        // saved.
        Dialog d = shownWith("是否切换至当前位置:上海");
        View dv = d.getWindow().getDecorView();
        // Until the prompt is answered, the saved city stays 广州.
        assertEquals("广州", SharedPreUtil.getCity(a).getCity());
        click(dv, "是");
        assertFalse(d.isShowing());
        assertEquals("上海", SharedPreUtil.getCity(a).getCity());
        // Accepting also stores the new fix's latitude.
        assertEquals("31.230416", SharedPreUtil.getStringData(a, "myLatitude"));
    }

    /** The stand-in's popup shows once per phone; its "以后再说" is counted; "立即更新" downloads the package and opens the installer. */
    @Test
    public void popupShowsOnceAndItsButtonsAct() {
        ServerStandIn s = Host.server();
        MainActivity a = start(new Intent());
        Host.loaded();
        Dialog d = shownWith("立即更新");
        assertTrue(d instanceof UpdateVersonDialog);
        View dv = d.getWindow().getDecorView();
        assertTrue(texts(dv).toString(), texts(dv).containsAll(java.util.Arrays.asList("以后再说", "立即更新")));
        // The popup is laid out wider than half the screen, with room for its buttons' words.
        assertTrue(dv.getWidth() * 2 > a.getWindow().getDecorView().getWidth());

        click(dv, "立即更新");
        // Before downloading, a second dialog warns that the network is not Wi-Fi and must be
        // confirmed.
        Dialog net = shownWith("继续更新");
        View nv = net.getWindow().getDecorView();
        assertTrue(texts(nv).toString(), texts(nv).contains("您正使用非WI-FI网络\n更新将产生流量费用"));
        click(nv, "继续更新");
        // The download runs in the background. Peeking leaves the intent in place so it can be
        // read below.
        Host.waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && Intent.ACTION_VIEW.equals(i.getAction());
        });
        // The installer is started on the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(s.api().log.toString(), s.api().log.toString().contains("app-2.0.0.apk"));
        assertTrue(s.api().log.toString(), s.api().log.toString().contains("rt/popup/apppopup/add.html"));
        // The request is logged as it comes in, before its handler stores the mark.
        Host.waitFor(() -> !s.store().all("popupseen").isEmpty());

        // Forgets earlier dialogs, so the loop below sees only those of the new launch.
        ShadowDialog.reset();
        start(new Intent());
        Host.loaded();
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing() && shown instanceof UpdateVersonDialog);
    }

    /** The main screen sends the app-init request; its reply sets the token time. */
    @Test
    public void appInitSetsTheTokenTime() {
        ServerStandIn s = Host.server();
        start(new Intent());
        // Token_time was set to 0 in fresh(), so any other value means the init reply was handled.
        until(() -> Constants.Token_time != 0);
        assertTrue(s.api().log.toString(), s.api().log.toString().contains("sso/initapp/init"));
    }

    /** An aipingke://open_h5/ link opens MainActivity, which opens the page; "#" opens nothing. */
    @Test
    public void deepLinkOpensThePage() {
        Host.server();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("aipingke://open_h5/http://app.sportsapp.example/p3.0/AppData/AboutWeb/Promo1.htm"));
        // The manifest must send the aipingke scheme to MainActivity itself.
        assertEquals(MainActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MainActivity a = start(link);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.sportsapp.example/p3.0/AppData/AboutWeb/Promo1.htm", web.getStringExtra("newsUrl"));

        MainActivity b = start(new Intent(Intent.ACTION_VIEW, Uri.parse("aipingke://open_h5/#")));
        // A target of "#" must start nothing.
        assertNull(shadowOf(b).getNextStartedActivity());
    }
}

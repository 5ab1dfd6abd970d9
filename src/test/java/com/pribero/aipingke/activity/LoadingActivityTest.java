package com.pribero.aipingke.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.AdvertiseEntity;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.webview.WebViewActivity;
import android.widget.ImageView;
import org.robolectric.RuntimeEnvironment;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ServerStandIn;

/** The splash asks for the ad, stores a new one for the next launch, counts down and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void splashStoresTheNewAdAndOpensTheMainScreenAfterTheCountdown() {
        ServerStandIn s = Host.server();
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The ad reply arrives on a network thread, so the test polls until it has been stored
        // rather than asserting at once.
        Host.waitFor(() -> SharedPreUtil.getAdvertiseImg(a) != null);
        AdvertiseEntity ad = SharedPreUtil.getAdvertiseImg(a);
        assertTrue(ad.getThefile(), ad.getThefile().startsWith("http://img.example/"));
        // The first logged request must be the ad request, and it must carry width=320 among its
        // parameters.
        assertTrue(s.api().log.toString(), s.api().log.get(0).contains("width=320"));
        // The countdown has not run out yet, so nothing may have been started.
        assertNull(shadowOf(a).getNextStartedActivity());

        // Advancing the main looper by 5 s lets the countdown's delayed messages run to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void skipOpensTheMainScreenAtOnce() {
        Host.server();
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // No looper time is advanced, so the skip must start MainActivity within the click itself.
        Host.tap(a.findViewById(R.id.tv_time));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
    private static final String CACHED_V1 = "{\"version\":\"1\",\"thefile\":\"http://img.example/ad/splash-1.jpg\","
            + "\"link\":\"http://app.sportsapp.example/p3.0/AppData/AboutWeb/Promo1.htm\",\"title\":\"春季跑步季\"}";

    /** A cached ad shows at once and a newer version replaces it for the next launch; a tap opens the ad's page over the main screen. */
    @Test
    public void cachedAdShowsAndItsTapOpensTheAdPage() {
        Host.server();
        // Seeded before the activity is built, so its start-up finds a cached ad.
        SharedPreUtil.setAdvertiseImg(RuntimeEnvironment.getApplication(), CACHED_V1);
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ImageView ad = a.findViewById(R.id.iv_av);
        // The image load and the replacement of the stored ad finish in either order, so the test
        // waits for both.
        Host.waitFor(() -> ad.getDrawable() != null && "2".equals(SharedPreUtil.getAdvertiseImg(a).getVersion()));
        assertEquals("http://img.example/ad/splash-2.jpg", SharedPreUtil.getAdvertiseImg(a).getThefile());
        // The ad fills the splash (the countdown sits over it).
        assertEquals(a.getWindow().getDecorView().getWidth(), ad.getWidth());
        assertEquals(a.getWindow().getDecorView().getHeight(), ad.getHeight());

        Host.tap(ad);
        assertTrue(a.isFinishing());
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The splash does not open the page itself. It passes goMainTabType 4 to MainActivity, and
        // MainActivity then starts the web page, as the next lines check.
        assertEquals(4, main.getIntExtra("goMainTabType", 0));
        // Building MainActivity from this exact intent checks the hand-off from start to end.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent web = shadowOf(m).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.sportsapp.example/p3.0/AppData/AboutWeb/Promo1.htm", web.getStringExtra("newsUrl"));
        // The countdown was stopped: it opens nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The same ad version is kept as cached; a failed ad request still counts down to the main screen. */
    @Test
    public void sameVersionIsKeptAndAFailedRequestStillCountsDown() {
        ServerStandIn s = Host.server();
        SharedPreUtil.setAdvertiseImg(RuntimeEnvironment.getApplication(), CACHED_V1.replace("\"version\":\"1\"", "\"version\":\"2\""));
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // One second of looper time with real sleeps gives the ad reply time to arrive.
        MainActivityTest.settle(1000);
        Host.loaded();
        assertTrue(s.api().log.toString(), s.api().log.toString().contains("advertise/setting"));
        // The image is still splash-1: with an equal version the cached entry stays as it was,
        // although the served entry names splash-2.
        assertEquals("http://img.example/ad/splash-1.jpg", SharedPreUtil.getAdvertiseImg(a).getThefile());

        s.store().all("advertise").clear();
        LoadingActivity b = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        MainActivityTest.settle(1000);
        Host.loaded();
        // Only ad requests are counted, one from each launch.
        assertEquals(2, s.api().log.stream().filter(l -> l.contains("advertise/setting")).count());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The failed request leaves the stored ad as it was.
        assertEquals("http://img.example/ad/splash-1.jpg", SharedPreUtil.getAdvertiseImg(b).getThefile());
        Intent next = shadowOf(b).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}

/*
 * Robolectric tests of the home tab itself. They cover the channel strip built from the server's
 * channel table, the failure view and its retry after an offline first load, and reuse of a cached
 * table checked by its version. They also cover the weather header and what it passes to the
 * forecast screen. Each test opens the main screen through HomeSteps, which fixes the location.
 * tearDown restores the proxy after the test that goes offline.
 */
package com.pribero.aipingke.activity.home;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.util.SharedPreUtil;
import com.pribero.webview.WebViwFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Restores the proxy port even if an assertion fails mid-test.
     */
    @After
    public void tearDown() {
        HomeSteps.online();
    }

    /** The home tab shows the server's channels, each with the page its layout names, and caches them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tabs take their words' real widths
    public void homeShowsTheServerChannelsWithTheirPages() {
        Host.server();
        MainActivity a = HomeSteps.openHome();
        StringBuilder titles = new StringBuilder();
        // Each tab's title is followed by one space, which is why the expected string ends with a
        // space.
        for (int i = 0; i < HomeSteps.tabs(a).getChildCount(); i++) {
            titles.append(((TextView) HomeSteps.tabs(a).getChildAt(i)).getText()).append(' ');
        }
        assertEquals("头条 足球 教学 赛事 视频 球星 ", titles.toString());
        // 球星 lies past the strip's edge: the strip stays where the user drags it, and the tapped tab stays in view.
        android.widget.HorizontalScrollView strip = a.findViewById(R.id.ps_home);
        View star = HomeSteps.tabs(a).getChildAt(5);
        // Drags the strip toward the sixth tab's right edge and lets a layout pass run. The strip
        // must keep that tab in view, meaning scroll plus width reaches its right edge, both then
        // and after the tap.
        strip.scrollTo(star.getRight(), 0);
        strip.requestLayout();
        HomeSteps.idle();
        assertTrue(strip.getScrollX() + strip.getWidth() >= star.getRight());
        Host.tap(star);
        HomeSteps.idle();
        assertTrue(strip.getScrollX() + strip.getWidth() >= star.getRight());
        assertTrue(HomeSteps.channel(a, 0) instanceof TopLineFragment);
        assertTrue(HomeSteps.channel(a, 2) instanceof TeachFragment);
        assertTrue(HomeSteps.channel(a, 3) instanceof EventFragment);
        assertTrue(HomeSteps.channel(a, 4) instanceof VideoFragment);
        assertTrue(HomeSteps.channel(a, 5) instanceof StarFragment);
        // The channel table's version is kept in preferences; a later open sends it to the update
        // check.
        assertEquals("3", SharedPreUtil.getStringData(a, "homeTableVersion"));
    }

    /** Branches: a cached table is shown and only checked by version; a failed first load shows the retry view, whose button loads again. */
    @Test
    public void cachedChannelsAreCheckedByVersionAndAFailedLoadCanBeRetried() {
        Host.server();
        // Offline before the first open, so no table is cached yet and the home tab must show its
        // failure view.
        HomeSteps.offline();
        MainActivity a = HomeSteps.openHomeOffline();
        View fail = a.findViewById(R.id.load_fail);
        assertEquals(View.VISIBLE, fail.getVisibility());
        assertEquals("加载失败了，再试一次", ((TextView) a.findViewById(R.id.load_fail_message)).getText().toString());
        // Back online before the retry, so the retry's request succeeds.
        HomeSteps.online();
        Host.tap(a.findViewById(R.id.http_fail_refresh));
        Host.waitFor(() -> HomeSteps.tabs(a).getChildCount() == 6);
        assertEquals(View.GONE, fail.getVisibility());

        MainActivity again = HomeSteps.openHome();
        // The second screen shows six tabs from the table the retried load cached.
        assertEquals(6, HomeSteps.tabs(again).getChildCount());
        // The cached version 3 goes to the update check, and the full table was requested only
        // once over both screens, by the retry.
        HomeSteps.waitRequest("appdata/info/updatemaps", "version=3");
        assertEquals(1, HomeSteps.requests("appdata/info/maps "));
    }

    /** The header shows today's PM2.5 for the located city; a tap opens the forecast with city, PM and icon. */
    @Test
    public void weatherHeaderShowsTheCityPmAndOpensTheForecast() {
        Host.server();
        MainActivity a = HomeSteps.openHome();
        // The PM value arrives after the fixed location is applied and the weather reply lands.
        Host.waitFor(() -> "35".equals(((TextView) a.findViewById(R.id.weather_pm)).getText().toString()));
        assertEquals("35", SharedPreUtil.getStringData(a, "weatherPm"));
        Host.tap(a.findViewById(R.id.ll_weather));
        Intent i = HomeSteps.next(a);
        assertEquals(ActWeather.class.getName(), i.getComponent().getClassName());
        assertEquals("深圳", i.getStringExtra("location"));
        assertEquals("35", i.getStringExtra("pm"));
        assertEquals("http://img.example/weather/cloudy.png", i.getStringExtra("todayStrImg"));
    }
}

package com.pribero.aipingke.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.AdvertiseEntity;
import com.pribero.aipingke.util.SharedPreUtil;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ServerStandIn;

/** jobs-home S1: the splash asks for the ad, stores a new one for the next launch, counts down and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void splashStoresTheNewAdAndOpensTheMainScreenAfterTheCountdown() {
        ServerStandIn s = Host.server();
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Host.waitFor(() -> SharedPreUtil.getAdvertiseImg(a) != null);
        AdvertiseEntity ad = SharedPreUtil.getAdvertiseImg(a);
        assertTrue(ad.getThefile(), ad.getThefile().startsWith("http://img.example/"));
        assertTrue(s.api().log.toString(), s.api().log.get(0).contains("width=320"));
        assertNull(shadowOf(a).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void skipOpensTheMainScreenAtOnce() {
        Host.server();
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        a.findViewById(R.id.tv_time).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}

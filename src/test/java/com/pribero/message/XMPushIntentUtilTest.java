package com.pribero.message;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.activity.LoadingActivity;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.activity.MainActivityTest;
import com.pribero.aipingke.activity.me.MeFragment;
import com.pribero.aipingke.activity.playball.ActivityDetailActivity;
import com.pribero.webview.WebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** jobs-home S6: a tapped push, handed to XMPushIntentUtil as the push receiver would, opens its screen over the main screen. */
@RunWith(RobolectricTestRunner.class)
public class XMPushIntentUtilTest {

    private static void push(String json) {
        new XMPushIntentUtil(RuntimeEnvironment.getApplication(), Uri.encode(json));
    }

    @Test
    public void pushOpensItsScreenOverTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        push("{\"notify_effect\":\"3\",\"data\":{\"table\":\"article\",\"title\":\"城市马拉松报名开启\","
                + "\"url\":\"http://app.sportsapp.example/p3.0/AppData/NewsWeb/show?id=101\",\"id\":\"101\",\"commentCount\":\"2\"}}");
        // The started screens come back newest first: the page, then the main screen under it.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.sportsapp.example/p3.0/AppData/NewsWeb/show?id=101", web.getStringExtra("newsUrl"));
        assertEquals(3, web.getIntExtra("web_type", 0));

        push("{\"notify_effect\":\"2\",\"data\":{\"nativeType\":\"1\",\"aid\":\"21\"}}");
        Intent act = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), act.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        push("{\"notify_effect\":\"1\",\"data\":{}}");
        assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** jobs-home S6: a user-centre push while the main screen runs turns it to the Me tab. */
    @Test
    public void userCentrePushShowsTheMeTab() {
        Host.server();
        MainActivityTest.freshTabs();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.settle(500);
        push("{\"notify_effect\":\"2\",\"data\":{\"nativeType\":\"2\"}}");
        MainActivityTest.settle(500);
        assertTrue(MainActivityTest.shown(a) instanceof MeFragment);
    }
}

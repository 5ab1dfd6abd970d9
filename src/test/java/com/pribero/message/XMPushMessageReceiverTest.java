/*
 * Simulates a tapped push notification by broadcasting the push service's receive action to the
 * app's own manifest receiver, then checks which screens the receiver starts. Effect 3 opens the
 * article page, and effect 2 opens a native screen chosen by nativeType; each is started together
 * with MainActivity. Effect 1 opens LoadingActivity. In the second test MainActivity is already
 * running, and a user-centre notification switches its shown tab.
 */
package com.pribero.message;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.activity.LoadingActivity;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.activity.MainActivityTest;
import com.pribero.aipingke.activity.club.ClubMainTabAvtivity;
import com.pribero.aipingke.activity.me.MeFragment;
import com.pribero.webview.WebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped notification, delivered as the push service does to the receiver the manifest declares, opens its screen over the main screen. */
@RunWith(RobolectricTestRunner.class)
public class XMPushMessageReceiverTest {

    private static void tapNotification(String json) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app. The JSON travels URI-encoded in the content
        // extra, and clicked set to true marks the message as tapped.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("content", Uri.encode(json)).putExtra("clicked", true));
        // Manifest receivers are run through the main looper, so idling it delivers the broadcast
        // and runs any work the receiver posts before the started activities are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappedNotificationOpensItsScreenOverTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        tapNotification("{\"notify_effect\":\"3\",\"data\":{\"table\":\"article\",\"title\":\"城市马拉松报名开启\","
                + "\"url\":\"http://app.sportsapp.example/p3.0/AppData/NewsWeb/show?id=101\",\"id\":\"101\",\"commentCount\":\"2\"}}");
        // The started screens come back newest first: the page, then the main screen under it.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.sportsapp.example/p3.0/AppData/NewsWeb/show?id=101", web.getStringExtra("newsUrl"));
        // The page is opened in mode 3.
        assertEquals(3, web.getIntExtra("web_type", 0));

        tapNotification("{\"notify_effect\":\"2\",\"data\":{\"nativeType\":\"3\",\"cid\":\"11\",\"title\":\"南山羽毛球俱乐部\"}}");
        // nativeType 3 picks the club screen and passes cid on as clubId. The main screen is
        // started with it again and is popped second.
        Intent club = shadowOf(app).getNextStartedActivity();
        assertEquals(ClubMainTabAvtivity.class.getName(), club.getComponent().getClassName());
        assertEquals("11", club.getStringExtra("clubId"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tapNotification("{\"notify_effect\":\"1\",\"data\":{}}");
        // Effect 1 with empty data opens LoadingActivity.
        assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tapped user-centre notification while the main screen runs turns it to the Me tab. */
    @Test
    public void userCentreNotificationShowsTheMeTab() {
        Host.server();
        MainActivityTest.freshTabs();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main screen finish starting up before the notification arrives; the second
        // settle lets the tab switch take effect.
        MainActivityTest.settle(500);
        tapNotification("{\"notify_effect\":\"2\",\"data\":{\"nativeType\":\"2\"}}");
        MainActivityTest.settle(500);
        assertTrue(MainActivityTest.shown(a) instanceof MeFragment);
    }
}

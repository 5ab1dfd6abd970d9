/*
 * Drives the arena map from a fixed location. LocationClient.setTestLocation feeds a
 * comma-separated fix: latitude, longitude, then country down to street address. From that fix the
 * map loads nearby arenas as markers and a popup of the nearest arena's events. The tests then tap
 * markers, a date, the list button and the navigation button, and they check the whole window's
 * text, the request log and the intents started. The fix is static, so noFix clears it after each
 * test.
 */
package com.pribero.aipingke.activity.club;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.pribero.aipingke.ClubSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ServerStandIn;

/** Arenas near me on the map; the nearest arena's events pop up, a marker tap shows another arena's, "列表" hands the arenas to the list. */
@RunWith(RobolectricTestRunner.class)
public class ClubBaiduMapActivityTest {

    @After
    public void noFix() {
        LocationClient.setTestLocation(null);
    }

    @Test
    public void mapShowsArenasAndTheirEvents() {
        ServerStandIn s = Host.server();
        LocationClient.setTestLocation("22.54,113.94,中国,广东省,深圳市,南山区,中国广东省深圳市南山区科技路");
        ClubBaiduMapActivity a = Robolectric.buildActivity(ClubBaiduMapActivity.class).setup().get();
        BaiduMap map = ((MapView) a.findViewById(R.id.club_mapview)).getMap();
        // The markers and the nearest arena's event title may arrive separately, so the test waits
        // for both.
        ClubSteps.until(() -> map.getMarkers().size() == 2 && ClubSteps.text(a.getWindow().getDecorView()).contains("周三晚羽毛球"));
        assertTrue(ClubSteps.text(a.getWindow().getDecorView()).contains("南山体育馆"));

        Marker other = map.getMarkers().get(1);
        // Marker 1 is the other arena, 滨海公园. Clicking it replaces the popup's events with that
        // arena's.
        map.performMarkerClick(other);
        ClubSteps.until(() -> ClubSteps.text(a.getWindow().getDecorView()).contains("周日滨海10公里"));
        assertTrue(ClubSteps.text(a.getWindow().getDecorView()).contains("滨海公园"));

        ClubSteps.click(a.getWindow().getDecorView(), "列表");
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(ClubGymnasiumListActivity.class.getName(), list.getComponent().getClassName());
        // gysMessage carries the arenas as text. The check only needs the second arena's name to
        // be in it.
        assertTrue(list.getStringExtra("gysMessage"), list.getStringExtra("gysMessage").contains("滨海公园"));
    }

    /** Dates: a date tapped in the popup opened on arrival asks that arena's events of that day. */
    @Test
    public void aDateInTheFirstPopupAsksItsEvents() {
        ServerStandIn s = Host.server();
        LocationClient.setTestLocation("22.54,113.94,中国,广东省,深圳市,南山区,中国广东省深圳市南山区科技路");
        ClubBaiduMapActivity a = Robolectric.buildActivity(ClubBaiduMapActivity.class).setup().get();
        ClubSteps.until(() -> ClubSteps.text(a.getWindow().getDecorView()).contains("周三晚羽毛球"));
        // Pending replies are drained so the date grid is built before its first cell is tapped,
        // and drained again so the day's request is in the log.
        Host.loaded();
        Host.tap(a.findViewById(R.id.club_map_date_grid).findViewById(R.id.club_map_week_item));
        Host.loaded();
        // The logged getdetail request names arena cid=31 together with the tapped day.
        assertTrue(s.api().log.toString(), s.api().log.stream().anyMatch(l -> l.contains("getdetail") && l.contains("cid=31") && l.contains("time=2026-12-16")));
    }

    /** On the map: navigating to the arena offers the map apps; one that is not installed says so; the in-app one says its engine did not start (the licence check refuses here). */
    @Test
    public void navigateToTheArena() {
        Host.server();
        LocationClient.setTestLocation("22.54,113.94,中国,广东省,深圳市,南山区,中国广东省深圳市南山区科技路");
        ClubBaiduMapActivity a = Robolectric.buildActivity(ClubBaiduMapActivity.class).setup().get();
        ClubSteps.until(() -> ClubSteps.text(a.getWindow().getDecorView()).contains("周三晚羽毛球"));
        Host.tap(a.getWindow().getDecorView().findViewById(R.id.gys_gps));
        // settle gives the chooser dialog time to show before it is taken as the latest dialog.
        ClubSteps.settle(100);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // find walks the dialog's views to the list of map apps. Item 1 of that list is 高德地图.
        android.widget.ListView lv = find(d.getWindow().getDecorView());
        assertEquals("高德地图", lv.getAdapter().getItem(1));
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // The app at item 0 is not installed, so choosing it only shows the install toast.
        assertEquals("请安装该地图软件", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // The second round runs with external storage mounted. Choosing item 2, the in-app
        // navigation, then ends in the engine-failed toast.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Host.tap(a.getWindow().getDecorView().findViewById(R.id.gys_gps));
        ClubSteps.settle(100);
        d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        lv = find(d.getWindow().getDecorView());
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
        ClubSteps.until(() -> "百度导航引擎初始化失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // A failed engine starts no activity, so the started-intent queue stays empty.
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null when there is none.
     */
    static android.widget.ListView find(android.view.View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}

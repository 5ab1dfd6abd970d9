/*
 * Covers the arena list reached from the map. listFromMap() builds the map, waits for its two
 * markers, taps 列表 and returns the intent that tap started, and each list screen here is built
 * from that same intent. Results go back by code: a row tap ends the list with 300 and the arena
 * in the comment extra, and a search hit ends it with 400 and the arena id. receiveResult hands
 * the first of these back to the map kept in m.
 */
package com.pribero.aipingke.activity.club;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pribero.aipingke.ClubSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.club.ClubMapEntity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.ServerStandIn;

/** The map's arenas in a list; a row goes back to the map, which shows that arena's events; a name search finds an arena and goes back with its id; the filter keeps arenas with or without events. */
@RunWith(RobolectricTestRunner.class)
public class ClubGymnasiumListActivityTest {

    @After
    public void noFix() {
        LocationClient.setTestLocation(null);
    }

    /**
     * The map that started the list. listFromMap sets it, and the test reads it to deliver a
     * result back.
     */
    static ClubBaiduMapActivity m;

    static Intent listFromMap() {
        LocationClient.setTestLocation("22.54,113.94,中国,广东省,深圳市,南山区,中国广东省深圳市南山区科技路");
        m = Robolectric.buildActivity(ClubBaiduMapActivity.class).setup().get();
        BaiduMap map = ((MapView) m.findViewById(R.id.club_mapview)).getMap();
        ClubSteps.until(() -> map.getMarkers().size() == 2);
        // Pending replies are processed before 列表 is tapped, so the intent is taken with the map
        // fully loaded.
        Host.loaded();
        ClubSteps.click(m.getWindow().getDecorView(), "列表");
        return shadowOf(m).getNextStartedActivity();
    }

    /**
     * Adapter position of the ClubMapEntity with this title, or -1 if there is none. Positions
     * count every adapter item, not only arenas.
     */
    static int row(ListView lv, String title) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof ClubMapEntity && title.equals(((ClubMapEntity) o).getTitle())) return i;
        }
        return -1;
    }

    @Test
    public void listAndSearchReturnToTheMap() {
        ServerStandIn s = Host.server();
        Intent toList = listFromMap();
        ClubGymnasiumListActivity a = Robolectric.buildActivity(ClubGymnasiumListActivity.class, toList).setup().get();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.gys_list)).getRefreshableView();
        int i = row(lv, "滨海公园");
        assertTrue(i >= 0 && row(lv, "南山体育馆") >= 0);
        // getChildAt indexes the rows on screen, so the adapter position is offset by the first
        // visible one.
        Host.tap(lv.getChildAt(i - lv.getFirstVisiblePosition()).findViewById(R.id.gys_item));
        assertTrue(a.isFinishing());
        // A row tap finishes the list at once, with result code 300 and the arena in the comment
        // extra.
        assertEquals(300, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getStringExtra("comment").contains("滨海公园"));
        // Robolectric does not deliver results by itself. receiveResult passes the list's result
        // to the map, which then shows 滨海公园's event.
        shadowOf(m).receiveResult(toList, 300, shadowOf(a).getResultIntent());
        ClubSteps.until(() -> ClubSteps.text(m.getWindow().getDecorView()).contains("周日滨海10公里"));

        ClubGymnasiumListActivity b = Robolectric.buildActivity(ClubGymnasiumListActivity.class, toList).setup().get();
        ((EditText) b.findViewById(R.id.gys_content)).setText("滨海");
        ListView found = (ListView) b.findViewById(R.id.gys_find_list);
        // The search goes to the server with the typed text, logged as arenaName=滨海, and one hit
        // comes back.
        ClubSteps.until(() -> found.getAdapter().getCount() == 1);
        assertTrue(s.api().log.toString(), s.api().log.toString().contains("arenaName=滨海"));
        Host.tap(found.getChildAt(0).findViewById(R.id.gys_item));
        assertEquals(400, shadowOf(b).getResultCode());
        // A search hit returns code 400 with only the arena id, 32 here.
        assertEquals("32", shadowOf(b).getResultIntent().getStringExtra("id"));

        // The 筛选 button (its picture carries the word) keeps only arenas without events: none here.
        ClubGymnasiumListActivity c = Robolectric.buildActivity(ClubGymnasiumListActivity.class, toList).setup().get();
        // The filter image opens a dialog. Choosing pop_radio_no and confirming sets the label and
        // narrows the list.
        android.widget.ImageView filter = (android.widget.ImageView) c.findViewById(R.id.gys_choose_select);
        Host.tap(filter);
        android.app.Dialog f = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Host.tap(f.findViewById(R.id.pop_radio_no));
        Host.tap(f.findViewById(R.id.pop_confirm));
        assertEquals("筛选条件：无活动", ((android.widget.TextView) c.findViewById(R.id.gys_choose)).getText().toString());
        // Both arenas have events (周三晚羽毛球, 周日滨海10公里), so under the no-events filter 滨海公园 is gone
        // from the list.
        assertEquals(-1, row(((PullToRefreshListView) c.findViewById(R.id.gys_list)).getRefreshableView(), "滨海公园"));
    }
}

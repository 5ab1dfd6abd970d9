/*
 * Tests setting a user's home region from the profile. The Me tab opens ActUserInfo, its 来自 row
 * opens an ActArea listing provinces, and tapping a province opens another ActArea of its cities.
 * tap finds a row by area name, clicks it and builds whatever ActArea that click started, or
 * returns null when nothing was started, which is how choosing a city ends the chain. The test
 * then checks the label on the profile, the stored user record and that both area screens
 * finished.
 */
package com.pribero.aipingke.activity.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.MainActivity;
import com.pribero.aipingke.model.club.AreaInfoEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ServerStandIn;

/** Set my home region (Me → my info → 来自 → province → city). */
@RunWith(RobolectricTestRunner.class)
public class ActAreaTest {

    static ActArea tap(ActArea a, String name) {
        ListView lv = (ListView) a.findViewById(R.id.lv_area);
        // The list fills from a server reply; the wait needs at least one row beyond the header
        // views, so a header-only list is not searched.
        Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            // Header rows and other non-entity items fail the instanceof check; the first row
            // whose areaname equals the name is clicked.
            if (o instanceof AreaInfoEntity && name.equals(((AreaInfoEntity) o).getAreaname())) {
                // performItemClick needs a row view, so one is made from the adapter for position
                // i; the id passed is 0.
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, 0);
                Intent next = shadowOf(a).getNextStartedActivity();
                return next == null ? null : Robolectric.buildActivity(ActArea.class, next).setup().get();
            }
        }
        // Reached when no row has the name, for example when a province is misspelled.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void setHomeRegion() {
        ServerStandIn s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.tap(main.findViewById(R.id.main_tab_me));
        shadowOf(Looper.getMainLooper()).idle();
        Host.tap(MeFragment.mMeFragment.getView().findViewById(R.id.my_item_top));
        ActUserInfo info = Robolectric.buildActivity(ActUserInfo.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Host.tap(info.findViewById(R.id.rl_from));
        ActArea provinces = Robolectric.buildActivity(ActArea.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ActArea cities = tap(provinces, "广东");
        // Clicking a city row starts no further ActArea, so tap returns null and the choice flows
        // back to the profile instead.
        assertNull(tap(cities, "深圳"));
        TextView from = (TextView) info.findViewById(R.id.tv_from);
        // The label joins province and city with two spaces.
        assertEquals("广东  深圳", from.getText().toString());
        // The user record changes only after a server call, so the test waits until its city
        // equals the name of area 440300; the province is then compared with area 440000.
        Host.waitFor(() -> s.store().find("areas", "id", "440300").getString("areaname").equals(s.store().find("users", "uid", "1").getString("city")));
        JSONObject u = s.store().find("users", "uid", "1");
        assertEquals(s.store().find("areas", "id", "440000").getString("areaname"), u.getString("province"));
        assertTrue(provinces.isFinishing() && cities.isFinishing());
    }
}

/*
 * Opens the city picker from the play-ball tab and checks its list, its search filter and its
 * location header. openFromPlayBallTab waits until the list holds cities. cities reads only
 * CityEntity items, so header and other rows are skipped. The picker answers through its activity
 * result, read here from the shadow's result code and the "city_entity" extra. A test location set
 * on LocationClient feeds the header and is cleared after every test, so later tests see no fix.
 */
package com.pribero.aipingke.activity.club;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.pribero.aipingke.ClubSteps;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.model.club.CityEntity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Picking a city, opened from the play-ball tab's city label. */
@RunWith(RobolectricTestRunner.class)
public class ActGetCityTest {

    @After
    public void noLocation() {
        LocationClient.setTestLocation(null);
    }

    static ActGetCity openFromPlayBallTab() {
        Host.server();
        ClubSteps.TabHost host = Robolectric.buildActivity(ClubSteps.TabHost.class).setup().get();
        // The left title label on the tab opens the picker. Its intent is checked before the
        // picker is built from it.
        Host.tap(host.findViewById(R.id.tv_title_left));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ActGetCity.class.getName(), next.getComponent().getClassName());
        ActGetCity a = Robolectric.buildActivity(ActGetCity.class, next).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.country_lvcountry);
        // The cities load asynchronously.
        Host.waitFor(() -> cities(lv).size() > 0);
        return a;
    }

    static List<String> cities(ListView lv) {
        List<String> out = new ArrayList<>();
        ListAdapter ad = lv.getAdapter();
        // A null adapter ends the loop at once and gives an empty list.
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            if (ad.getItem(i) instanceof CityEntity) {
                out.add(((CityEntity) ad.getItem(i)).getCity());
            }
        }
        return out;
    }

    /** The list comes from assets/city.json sorted by pinyin; a tapped city is handed back. */
    @Test
    public void pickACityFromTheList() {
        ActGetCity a = openFromPlayBallTab();
        ListView lv = (ListView) a.findViewById(R.id.country_lvcountry);
        List<String> all = cities(lv);
        assertEquals("北京", all.get(0));
        // The hot-city grid sits in a list header, so it is found through the list.
        GridView hot = (GridView) lv.findViewById(R.id.gv_hot_city);
        assertTrue(hot.getAdapter().getCount() > 0);
        assertNotEquals("全国", ((CityEntity) hot.getAdapter().getItem(0)).getCity());

        // Adapter positions count the header rows first, so the index among the cities is shifted:
        // with 2 headers and 深圳 at index 10, position 12 is clicked. This holds only while every
        // row after the headers is a city.
        int at = lv.getHeaderViewsCount() + all.indexOf("深圳");
        lv.performItemClick(lv.getAdapter().getView(at, null, lv), at, 0);
        ShadowActivity sa = shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(ActGetCity.RET_CODE, sa.getResultCode());
        CityEntity picked = (CityEntity) sa.getResultIntent().getSerializableExtra("city_entity");
        assertEquals("深圳", picked.getCity());
    }

    /** Filter: a name part or a pinyin prefix narrows the list; clearing it brings all back. */
    @Test
    public void searchFiltersByNameOrPinyin() {
        ActGetCity a = openFromPlayBallTab();
        ListView lv = (ListView) a.findViewById(R.id.country_lvcountry);
        int n = cities(lv).size();
        EditText et = (EditText) a.findViewById(R.id.et_sh);
        // setText fires the filter's watcher at once, so the list is read without waiting. "sh"
        // matches the pinyin start of exactly two cities.
        et.setText("sh");
        assertEquals("[上海, 深圳]", cities(lv).toString());
        et.setText("州");
        for (String c : cities(lv)) {
            assertTrue(c, c.contains("州"));
        }
        et.setText("xyz");
        assertEquals(0, cities(lv).size());
        et.setText("");
        assertEquals(n, cities(lv).size());
    }

    /** Location header: the located city (without 市) shows and is handed back when tapped; no fix reads 定位失败. */
    @Test
    public void locatedCityHeader() {
        // The first comma field comes back as the picked city's latitude, and the city field
        // appears in the header without its 市 suffix.
        LocationClient.setTestLocation("22.54,113.94,中国,广东省,深圳市,南山区,广东省深圳市南山区科技园");
        ActGetCity a = openFromPlayBallTab();
        TextView mine = (TextView) ((ListView) a.findViewById(R.id.country_lvcountry)).findViewById(R.id.tv_my_city);
        assertEquals("深圳", mine.getText().toString());
        Host.tap(mine);
        CityEntity picked = (CityEntity) shadowOf(a).getResultIntent().getSerializableExtra("city_entity");
        assertEquals("深圳", picked.getCity());
        assertEquals("22.54", picked.getLat());

        LocationClient.setTestLocation(null);
        ActGetCity b = openFromPlayBallTab();
        assertEquals("定位失败", ((TextView) ((ListView) b.findViewById(R.id.country_lvcountry)).findViewById(R.id.tv_my_city)).getText().toString());
    }
}

/*
 * Walks a web page's request for a place through the area picker. page() opens a WebViewActivity,
 * and ask() calls selectLocation on that page's TYSNAV bridge, runs the main looper and builds the
 * ActStoreArea it started. tap() clicks a named row and builds whichever screen that click starts.
 * The tests then read what the page got back from the WebView's last loaded URL. The location test
 * fix is static state, so every test clears it afterwards.
 */
package com.pribero.aipingke.activity.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.jsinterface.JSBridgeTYSNAV;
import com.pribero.aipingke.model.store.AreaEntity;
import com.pribero.webview.WebViewActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Choosing a province / city / district for a web form (TYSNAV.selectLocation → ActStoreArea, assets/newarea.json). */
@RunWith(RobolectricTestRunner.class)
public class ActStoreAreaTest {

    /**
     * Clears the location fix after each test, so a fix set by one test never reaches the next
     * test's header.
     */
    @After
    public void noLocation() {
        LocationClient.setTestLocation(null);
    }

    static WebViewActivity page() {
        // Host.server() is called here only for its setup. Its return value is not needed in this
        // class.
        Host.server();
        Intent web = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("newsUrl", "http://app.sportclub.example/?rm=AppData&rc=Address&ra=edit").putExtra("web_type", 0);
        return Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
    }

    static WebView web(WebViewActivity w) {
        return (WebView) w.findViewById(R.id.news_detail_webview);
    }

    /** The page asks for a place; the area screen opens at level 1. */
    static ActStoreArea ask(WebViewActivity w) {
        // A null list hands over no areas. The picker then fills its levels itself, from
        // newarea.json.
        return ask(w, null);
    }

    static ActStoreArea ask(WebViewActivity w, String areas) {
        ((JSBridgeTYSNAV) shadowOf(web(w)).getJavascriptInterface("TYSNAV")).selectLocation(areas, "onArea");
        // selectLocation starts the area screen from a posted step, so the main looper has to run
        // before the started intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(w).getNextStartedActivity();
        assertEquals(ActStoreArea.class.getName(), next.getComponent().getClassName());
        ActStoreArea a = Robolectric.buildActivity(ActStoreArea.class, next).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv_area);
        // The getCount check must exceed the header count. On level 1 the location header is
        // counted by the adapter, so a list that holds only the header is not yet loaded.
        Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
        return a;
    }

    /** Taps the row named; returns the next area screen when one is started. */
    static ActStoreArea tap(ActStoreArea a, String name) {
        ListView lv = (ListView) a.findViewById(R.id.lv_area);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof AreaEntity && name.equals(((AreaEntity) o).getName())) {
                // The row view comes from getView with no recycled view. That gives
                // performItemClick a real child for the position it is passed.
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, 0);
                Intent next = shadowOf(a).getNextStartedActivity();
                // A null return means the click started no further level. That is how the last
                // level, the district, shows up here.
                return next == null ? null : Robolectric.buildActivity(ActStoreArea.class, next).setup().get();
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Province → city → district: the three screens close and the page gets the choice. */
    @Test
    public void pickProvinceCityDistrict() {
        WebViewActivity w = page();
        ActStoreArea p = ask(w);
        ActStoreArea c = tap(p, "广东");
        ActStoreArea d = tap(c, "深圳市");
        // The district tap starts no screen. It ends the pick instead.
        assertNull(tap(d, "南山区"));
        assertTrue(p.isFinishing() && c.isFinishing() && d.isFinishing());
        String js = shadowOf(web(w)).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:onArea('"));
        assertTrue(js, js.contains("\"province\":\"广东\"") && js.contains("\"city\":\"深圳市\"") && js.contains("\"district\":\"南山区\""));
    }

    /**
     * The located place header (no list handed over, so the fix may come before newarea.json is read): a fix
     * fills it and a tap hands it back; no fix reads 定位失败 and a tap says so.
     */
    @Test
    public void locatedPlaceHeader() {
        // This fix is read only when no list is handed over, so it has to be in place before ask()
        // opens the picker.
        LocationClient.setTestLocation("22.54,113.94,中国,广东省,深圳市,南山区,广东省深圳市南山区科技园");
        WebViewActivity w = page();
        ActStoreArea p = ask(w);
        TextView loc = (TextView) p.findViewById(R.id.tv_location);
        // The header joins the province, city and district of the fix with two spaces. The country
        // and the street are left out.
        assertEquals("广东省  深圳市  南山区", loc.getText().toString());
        Host.tap(loc);
        String js = shadowOf(web(w)).getLastLoadedUrl();
        // Tapping the header hands back a district id as well as the names.
        assertTrue(js, js.contains("\"districtid\":\"440305\""));

        // With the fix cleared, the second picker's header shows the failure text. A tap on it
        // then only raises a toast.
        LocationClient.setTestLocation(null);
        ActStoreArea q = ask(page());
        TextView loc2 = (TextView) q.findViewById(R.id.tv_location);
        assertEquals("定位失败", loc2.getText().toString());
        Host.tap(loc2);
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks the map requests web forms send over the TYSNAV bridge: picking an address, showing one
 * to navigate to, and choosing an arena, plus a request whose JSON cannot be read. page() starts
 * the server and opens a form page, and bridge() returns the JavaScript interface registered under
 * TYSNAV. Each test sets the device position with LocationClient.setTestLocation before the bridge
 * call. It then builds the map screen from the Intent the bridge started. Results come back as the
 * last javascript: url the page's WebView loaded, and noLocation clears the position after every
 * test.
 */
package com.pribero.aipingke.activity.localservices;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.jsinterface.JSBridgeTYSNAV;
import com.pribero.webview.WebViewActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Web forms asking the app for a place on the map (TYSNAV bridge → Baidu map screens). */
@RunWith(RobolectricTestRunner.class)
public class MapPickTest {

    @After
    public void noLocation() {
        LocationClient.setTestLocation(null);
    }

    static WebViewActivity page() {
        Host.server();
        Intent web = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("newsUrl", "http://app.sportclub.example/?rm=AppData&rc=Coach&ra=edit").putExtra("web_type", 0);
        return Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
    }

    static WebView web(WebViewActivity w) {
        return (WebView) w.findViewById(R.id.news_detail_webview);
    }

    static JSBridgeTYSNAV bridge(WebViewActivity w) {
        return (JSBridgeTYSNAV) shadowOf(web(w)).getJavascriptInterface("TYSNAV");
    }

    /** Pick mode: the map centres on the fix, the address under it shows, confirm hands it to the page. */
    @Test
    public void pickAnAddressOnTheMap() {
        // The location string lists, comma separated, the latitude, longitude, country, province,
        // city, district and full address.
        LocationClient.setTestLocation("22.53,113.93,中国,广东省,深圳市,南山区,广东省深圳市南山区体育路1号");
        WebViewActivity w = page();
        bridge(w).queryAddressOnMap("{\"callback\":\"onAddress\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(w).getNextStartedActivity();
        assertEquals(BaiduGetAddressActivity.class.getName(), next.getComponent().getClassName());
        BaiduGetAddressActivity a = Robolectric.buildActivity(BaiduGetAddressActivity.class, next).setup().get();
        TextView address = (TextView) a.findViewById(R.id.map_address);
        Host.waitFor(() -> address.getText().length() > 0);
        // The address shown under the map is shorter than the fix's full address: it drops the
        // province and shortens the city.
        assertEquals("深圳南山区体育路1号", address.getText().toString());
        Host.tap(a.findViewById(R.id.map_confrim));
        assertTrue(a.isFinishing());
        String js = shadowOf(web(w)).getLastLoadedUrl();
        // The callback is guarded by a typeof check, so it runs only if the page defines
        // onAddress. Its argument is a JSON object carrying the address and the latitude as a
        // string.
        assertTrue(js, js.startsWith("javascript:typeof(onAddress)=='function'&&onAddress({"));
        assertTrue(js, js.contains("深圳南山区体育路1号") && js.contains("\"lat\":\"22.53\""));
    }

    /** Navigation mode: the arena's name, address and distance from the fix show. */
    @Test
    public void showAnAddressToNavigateTo() {
        LocationClient.setTestLocation("22.54,113.94,中国,广东省,深圳市,南山区,广东省深圳市南山区科技园");
        WebViewActivity w = page();
        // The arena is at 22.53, 113.93 and the fix at 22.54, 113.94, so the test only checks that
        // the distance label ends in km, not its exact value.
        bridge(w).showAddressOnMap("{\"arena_name\":\"南山体育馆\",\"formatted_address\":\"深圳南山区体育路1号\",\"lat\":\"22.53\",\"lng\":\"113.93\"}");
        BaiduGetAddressActivity a = Robolectric.buildActivity(BaiduGetAddressActivity.class, shadowOf(w).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("南山体育馆", ((TextView) a.findViewById(R.id.gys_name)).getText().toString());
        assertEquals("深圳南山区体育路1号", ((TextView) a.findViewById(R.id.gys_address)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.gys_distance)).getText().toString().endsWith("km"));
    }

    /** Arenas near the fix are listed, the nearest selected; confirm hands it to the page, back cancels. */
    @Test
    public void chooseAnArenaForTheForm() {
        LocationClient.setTestLocation("22.54,113.94,中国,广东省,深圳市,南山区,广东省深圳市南山区科技园");
        WebViewActivity w = page();
        bridge(w).chooseArenaOnMap("{\"onChoose\":\"onArena\",\"onCancel\":\"onNoArena\",\"arenaCreateUrl\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(w).getNextStartedActivity();
        assertEquals(BaiduCoachActivity.class.getName(), next.getComponent().getClassName());
        BaiduCoachActivity a = Robolectric.buildActivity(BaiduCoachActivity.class, next).setup().get();
        BaiduMap map = ((MapView) a.findViewById(R.id.club_mapview)).getMap();
        // Markers appear once the nearby arenas have loaded, and the title shows the fix's city.
        Host.waitFor(() -> !map.getMarkers().isEmpty());
        assertEquals("深圳市", ((TextView) a.findViewById(R.id.topbar_title)).getText().toString());
        Host.tap(a.findViewById(R.id.map_coach_confirm));
        assertTrue(a.isFinishing());
        String js = shadowOf(web(w)).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:onArena({"));

        // A second screen built from the same Intent lets the back button be tested on its own.
        // Back sends onNoArena() with no argument and without the typeof guard.
        BaiduCoachActivity b = Robolectric.buildActivity(BaiduCoachActivity.class, next).setup().get();
        Host.tap(b.findViewById(R.id.topbar_back));
        assertEquals("javascript:onNoArena()", shadowOf(web(w)).getLastLoadedUrl());
    }

    /** Check: a call the app cannot read is refused with a toast. */
    @Test
    public void unreadableArenaRequest() {
        WebViewActivity w = page();
        // Even with unreadable JSON the bridge still starts BaiduCoachActivity. It is that screen
        // that shows the toast during setup when it cannot read the callback data.
        bridge(w).chooseArenaOnMap("not json");
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(BaiduCoachActivity.class, shadowOf(w).getNextStartedActivity()).setup();
        assertEquals("获取回调数据失败", ShadowToast.getTextOfLatestToast());
    }
}

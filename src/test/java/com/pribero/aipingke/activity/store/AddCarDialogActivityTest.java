/*
 * Drives the add-to-cart sheet, AddCarDialogActivity. The first test opens it the way the store
 * page does, through addToCart, and follows it through to the cart page and the server's cart row.
 * The second test opens it straight from an intent, then checks the quantity bounds, a refusal
 * from the server over the per-user limit, and what happens when goodsDetail cannot be parsed.
 * QuantityView's child 0 is minus and child 2 is plus.
 */
package com.pribero.aipingke.activity.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.jsinterface.JSBridgeTYSNAV;
import com.pribero.aipingke.view.QuantityView;
import com.pribero.webview.WebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class AddCarDialogActivityTest {

    /** The store page's addToCart opens the sheet; one more of the first spec goes into the cart, then the cart page opens. */
    @Test
    public void addsTheChosenSpecAndQuantityToTheCart() throws Exception {
        ServerStandIn s = Host.server();
        JSBridgeTYSNAV page = StoreSteps.storeTab();
        // The sheet is fed the goods detail JSON for goods 81, and the URL it should open once the
        // item is added.
        page.addToCart("81", StoreSteps.goodsDetail("81"), "http://m.sportsmall.example/app/cart/index.html");
        AddCarDialogActivity sheet = StoreSteps.started(AddCarDialogActivity.class);
        assertEquals("训练羽毛球（12只装）", ((TextView) sheet.findViewById(R.id.shopcar_child_name)).getText().toString());
        assertEquals("(库存50件)", ((TextView) sheet.findViewById(R.id.shopping_repertory_count)).getText().toString());
        QuantityView q = (QuantityView) sheet.findViewById(R.id.shopping_count);
        assertEquals(1, q.getQuantity());
        // Plus raises the quantity from 1 to 2.
        Host.tap(q.getChildAt(2));
        Host.tap(sheet.findViewById(R.id.shopping_confirm));
        Host.waitFor(() -> sheet.isFinishing());
        Intent cartPage = shadowOf(sheet).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), cartPage.getComponent().getClassName());
        WebViewActivity web = org.robolectric.Robolectric.buildActivity(WebViewActivity.class, cartPage).setup().get();
        assertEquals("http://m.sportsmall.example/app/cart/index.html?from_app=apk",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.news_detail_webview)).getLastLoadedUrl());
        // 4 is the 2 already in the cart plus the 2 just added, all on sku 71.
        assertEquals("4", s.store().find("cart", "sku_id", "71").getString("nums"));
    }

    /** Checks: the quantity stays within 1..the per-user limit; the server's refusal is shown and confirm works again; bad data closes the sheet. */
    @Test
    public void quantityBoundsServerRefusalAndBadData() throws Exception {
        ServerStandIn s = Host.server();
        Host.logIn(org.robolectric.RuntimeEnvironment.getApplication(), "1");
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddCarDialogActivity.class);
        i.putExtra("goodsDetail", StoreSteps.goodsDetail("82"));
        i.putExtra("carUrl", "http://m.sportsmall.example/app/cart/index.html");
        AddCarDialogActivity sheet = StoreSteps.open(AddCarDialogActivity.class, i);
        QuantityView q = (QuantityView) sheet.findViewById(R.id.shopping_count);
        // Two taps on plus stop at 2. That is the per-user limit of the spec chosen for goods 82.
        Host.tap(q.getChildAt(2));
        Host.tap(q.getChildAt(2));
        assertEquals(2, q.getQuantity());
        // Two taps on minus stop at 1. The quantity never drops to 0.
        Host.tap(q.getChildAt(0));
        Host.tap(q.getChildAt(0));
        assertEquals(1, q.getQuantity());

        // A cart row for sku 73 that already holds 2 for user 1. Adding any more goes over the
        // limit, so the server refuses it.
        com.alibaba.fastjson.JSONObject line = new com.alibaba.fastjson.JSONObject();
        line.put("uid", "1");
        line.put("sku_id", "73");
        line.put("nums", "2");
        s.store().add("cart", line);
        Host.tap(sheet.findViewById(R.id.shopping_confirm));
        Host.waitFor(() -> "超过限购数量".equals(ShadowToast.getTextOfLatestToast()));
        StoreSteps.settle();
        // After the refusal the confirm button is enabled again and the sheet stays open, so the
        // user can change the quantity and retry.
        assertTrue(sheet.findViewById(R.id.shopping_confirm).isEnabled());
        assertFalse(sheet.isFinishing());

        // The same intent is reused with broken JSON. The new sheet shows the parse toast and
        // finishes before anything is shown.
        i.putExtra("goodsDetail", "{specs:[");
        AddCarDialogActivity bad = StoreSteps.open(AddCarDialogActivity.class, i);
        assertEquals("解析数据出错", ShadowToast.getTextOfLatestToast());
        assertTrue(bad.isFinishing());
    }
}

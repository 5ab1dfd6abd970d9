/*
 * Runs store jobs that start from a call the store page makes into its TYSNAV bridge.
 * StoreSteps.storeTab() gives that bridge. The tests call goToDetail, selectLocation, payInSG and
 * showPayment on it, as page script would. Each test then follows the screens started, and checks
 * the server's store and the javascript: URL loaded back into the page. pick() is this class's row
 * tap for the area picker. The WeChat answer is static, so @After puts it back to unpaid.
 */
package com.pribero.aipingke.activity.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.jsinterface.JSBridgeTYSNAV;
import com.pribero.aipingke.model.store.AreaEntity;
import com.pribero.aipingke.wxapi.WXPayEntryActivity;
import com.pribero.webview.WebViewActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

/** Store jobs whose first step is a call of the store page into the TYSNAV bridge. */
@RunWith(RobolectricTestRunner.class)
public class StorePageTest {
    /**
     * The server of the current test. The tests read consults, pay orders and the API log from it.
     */
    private ServerStandIn s;

    @Before
    public void setUp() {
        s = Host.server();
    }

    /** The WeChat answer a test set goes back to unpaid for every later test. */
    @After
    public void unpaid() {
        WXAPIFactory.setPayErrCode(-2);
    }

    /** Taps the row of the area list whose name is given (the list has the location header on level 1). */
    static void pick(ActStoreArea a, String name) {
        ListView lv = (ListView) a.findViewById(R.id.lv_area);
        // getAdapter's count includes the location header on level 1, so the wait needs more
        // entries than headers.
        Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // getItemAtPosition counts headers in its positions, so i can be passed straight to
            // performItemClick.
            Object o = lv.getItemAtPosition(i);
            if (o instanceof AreaEntity && name.equals(((AreaEntity) o).getName())) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        // On a miss, the error lists every entry the list held, to show what was there instead.
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            seen.append(lv.getItemAtPosition(i)).append(' ');
        }
        throw new AssertionError("no " + name + " in " + seen);
    }

    /** The page's goToDetail opens the goods page; its consult button lists the questions; an empty question is refused, a new one is stored. */
    @Test
    public void goodsPageConsultListAndSubmit() {
        JSBridgeTYSNAV page = StoreSteps.storeTab();
        page.goToDetail("{\"goodsid\":\"81\",\"url\":\"http://m.sportsmall.example/app/goods/detail.html?id=81\"}");
        WebViewActivity goods = StoreSteps.started(WebViewActivity.class);
        Host.tap(goods.findViewById(R.id.topbar_right_image2));
        ShopConsultActivity list = StoreSteps.next(goods, ShopConsultActivity.class);
        Host.waitFor(() -> StoreSteps.withText(list.findViewById(R.id.pull_list), "耐打吗？") != null);
        assertNotNull(StoreSteps.withText(list.findViewById(R.id.pull_list), "客服回复：耐打，适合训练"));

        Host.tap(list.findViewById(R.id.topbar_right));
        ShopConsultSubmitActivity ask = StoreSteps.next(list, ShopConsultSubmitActivity.class);
        Host.tap(ask.findViewById(R.id.topbar_right));
        // A blank question is refused with a toast and the screen stays open.
        assertEquals("请输入需要咨询的内容", ShadowToast.getTextOfLatestToast());
        ((TextView) ask.findViewById(R.id.consult_content)).setText("有没有76速的？");
        Host.tap(ask.findViewById(R.id.topbar_right));
        Host.waitFor(ask::isFinishing);
        assertEquals("提交咨询成功", ShadowToast.getTextOfLatestToast());
        JSONObject c = s.store().find("consults", "content", "有没有76速的？");
        // The stored question is tied to goods 81, the page it came from, and to user 1.
        assertEquals("81", c.getString("goods_id"));
        assertEquals("1", c.getString("uid"));
    }

    /** The page's selectLocation opens the picker with its region list; province → city → district is saved and handed to the page's callback. */
    @Test
    public void regionPickerAnswersThePage() {
        JSBridgeTYSNAV page = StoreSteps.storeTab();
        // The page hands over its own list, so the three levels come from this JSON rather than
        // from newarea.json.
        page.selectLocation("[{\"id\":\"110000\",\"name\":\"北京市\",\"city\":[{\"id\":\"110100\",\"name\":\"北京市\","
                + "\"area\":[{\"id\":\"110101\",\"name\":\"东城区\"},{\"id\":\"110105\",\"name\":\"朝阳区\"}]}]}]", "onArea");
        StoreSteps.settle();
        ActStoreArea p1 = StoreSteps.started(ActStoreArea.class);
        pick(p1, "北京市");
        ActStoreArea p2 = StoreSteps.next(p1, ActStoreArea.class);
        pick(p2, "北京市");
        ActStoreArea p3 = StoreSteps.next(p2, ActStoreArea.class);
        pick(p3, "朝阳区");
        StoreSteps.settle();
        assertTrue(p1.isFinishing() && p2.isFinishing() && p3.isFinishing());
        String js = shadowOf(StoreSteps.web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:onArea('"));
        // The callback's JSON is cut out from between the javascript:onArea(' prefix and the
        // closing ') at the end.
        JSONObject area = JSONObject.parseObject(js.substring("javascript:onArea('".length(), js.length() - 2));
        assertEquals("110105", area.getString("districtid"));
        assertEquals("北京市", area.getString("province"));
        // The chosen district is also saved to preferences under address_district.
        assertEquals("朝阳区", com.pribero.aipingke.util.SharedPreUtil.getAddress(p3, "address_district").getName());
    }

    /** From the page: payInSG opens the pay dialog; WeChat unpaid answers the page 'err', and after setPayErrCode(0) 'succ'; cancel answers 'err'. */
    @Test
    public void pagePaymentAnswersTheCallback() {
        JSBridgeTYSNAV page = StoreSteps.storeTab();
        s.store().add("orders", JSONObject.parseObject("{\"id\":\"95\",\"uid\":\"1\",\"sn\":\"SO2026121000095\",\"status\":\"1\","
                + "\"items\":[{\"sku_id\":\"71\",\"nums\":\"1\",\"price\":\"59.00\"}],\"freight\":\"0.00\",\"amount\":\"59.00\",\"address\":{},\"date\":\"2026-12-10 09:00:00\"}"));
        String order = "{\"payid\":\"95\",\"order_sn\":\"SO2026121000095\",\"totalfee\":\"59.00\",\"subject\":\"商城订单\",\"body\":\"商城订单\","
                + "\"payTitle\":\"订单支付\",\"prompt\":\"需支付59.00元\"}";
        page.payInSG(order, "onPay");
        // The first payInSG meets the default WeChat answer, -2, so the callback gets 'err'.
        Host.tap(StoreSteps.payDialog(null).findViewById(R.id.wallt_dialog_confirm));
        StoreSteps.startedLater(WXPayEntryActivity.class);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:onPay('err')", shadowOf(StoreSteps.web).getLastLoadedUrl());

        WXAPIFactory.setPayErrCode(0);
        page.payInSG(order, "onPay");
        android.app.Dialog d = StoreSteps.payDialog(null);
        // The dialog shows the order's totalfee with a ￥ sign.
        assertEquals("￥59.00", ((TextView) d.findViewById(R.id.wallt_dialog_price)).getText().toString());
        Host.tap(d.findViewById(R.id.wallt_dialog_confirm));
        StoreSteps.startedLater(WXPayEntryActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:onPay('succ')", shadowOf(StoreSteps.web).getLastLoadedUrl());

        page.payInSG(order, "onPay");
        // Cancelling the dialog answers 'err' straight away, and no payment screen is started.
        Host.tap(StoreSteps.payDialog(d).findViewById(R.id.wallt_dialog_cancle));
        assertEquals("javascript:onPay('err')", shadowOf(StoreSteps.web).getLastLoadedUrl());
    }

    /** ShowPayment: the page's amount is paid through a new pay order (create, then pay); WeChat unpaid answers paymentResultWithApp('err'). */
    @Test
    public void pageAmountPaymentCreatesAPayOrder() {
        JSBridgeTYSNAV page = StoreSteps.storeTab();
        // The page sends a money amount and titles, and no order. The pay order is created on the
        // server when paying starts.
        page.showPayment("{\"money\":\"20.00\",\"des\":\"活动报名费\",\"title\":\"支付报名费\"}");
        android.app.Dialog d = StoreSteps.payDialog(null);
        assertEquals("20.00", ((TextView) d.findViewById(R.id.wallt_dialog_price)).getText().toString());
        assertEquals("支付报名费", ((TextView) d.findViewById(R.id.wallt_dialog_title)).getText().toString());
        Host.tap(d.findViewById(R.id.wallt_dialog_confirm));
        StoreSteps.startedLater(WXPayEntryActivity.class);
        assertEquals("javascript:paymentResultWithApp('err')", shadowOf(StoreSteps.web).getLastLoadedUrl());
        JSONObject p = s.store().find("payorders", "uid", "1");
        assertEquals("20.00", p.getString("totalfee"));
        // WeChat answered unpaid, so the new pay order stays at paid 0 for its 20.00.
        assertEquals("0", p.getString("paid"));
    }

    /** Goods page: payInSG on a goods page pays through the store's payment hand-off; the third way is shown but cannot be picked; WeChat paid answers 'succ'. */
    @Test
    public void goodsPagePaymentThroughTheStore() {
        JSBridgeTYSNAV tab = StoreSteps.storeTab();
        s.store().add("orders", JSONObject.parseObject("{\"id\":\"95\",\"uid\":\"1\",\"sn\":\"SO2026121000095\",\"status\":\"1\","
                + "\"items\":[{\"sku_id\":\"71\",\"nums\":\"1\",\"price\":\"59.00\"}],\"freight\":\"0.00\",\"amount\":\"59.00\",\"address\":{},\"date\":\"2026-12-10 09:00:00\"}"));
        tab.goToDetail("{\"goodsid\":\"81\",\"url\":\"http://m.sportsmall.example/app/goods/detail.html?id=81\"}");
        WebViewActivity goods = StoreSteps.started(WebViewActivity.class);
        // The goods page has its own WebView and its own TYSNAV instance. It is found by class
        // from the decor view.
        android.webkit.WebView web = StoreSteps.find(goods.getWindow().getDecorView(), android.webkit.WebView.class);
        JSBridgeTYSNAV page = (JSBridgeTYSNAV) shadowOf(web).getJavascriptInterface("TYSNAV");
        WXAPIFactory.setPayErrCode(0);
        // The same order as on the store tab is paid from the goods page. That page takes the
        // store's payment route, which the API log shows.
        page.payInSG("{\"payid\":\"95\",\"order_sn\":\"SO2026121000095\",\"totalfee\":\"59.00\",\"subject\":\"商城订单\",\"body\":\"商城订单\"}", "onPay");
        android.app.Dialog d = StoreSteps.payDialog(null);
        android.view.View third = d.findViewById(R.id.wallt_pay_yiwangtong);
        assertEquals(android.view.View.VISIBLE, third.getVisibility());
        // The third pay way is visible but disabled, so it cannot be chosen.
        assertFalse(third.isEnabled());
        Host.tap(d.findViewById(R.id.wallt_dialog_confirm));
        StoreSteps.startedLater(WXPayEntryActivity.class);
        assertTrue(s.api().log.toString(), s.api().log.toString().contains("app/order/payment.html"));
        assertEquals("javascript:onPay('succ')", shadowOf(web).getLastLoadedUrl());
    }
}

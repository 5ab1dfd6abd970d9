/*
 * Takes the order confirm screen from loading through to payment. Each test logs in user 1 against
 * a fresh server. confirm() opens the screen for sku 71 and waits for its total. newOrders() picks
 * out the orders the test created by leaving out seed order 91. started() waits for a given screen
 * class. Wallet, WeChat and Alipay answers are static test settings, so @After puts them back to
 * unpaid. The pay flows either go straight to ActPaySucc, or pass through the pay dialog and
 * WXPayEntryActivity before the status check picks the next screen.
 */
package com.pribero.aipingke.activity.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {
    /**
     * The server of the current test. setUp sets it, and newOrders and the store checks read it.
     */
    private ServerStandIn s;

    @Before
    public void setUp() {
        s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
    }

    /** Payment answers a test set go back to unpaid for every later test. */
    @After
    public void unpaid() {
        // -2 and 6001 are the unpaid answers every test starts from. A test that wants a paid
        // answer sets it itself.
        WXAPIFactory.setPayErrCode(-2);
        PayTask.setResultStatus("6001");
    }

    /** The confirm screen for sku 71 (the cart's 2 x 59.00, or 1 when not in the cart), loaded. */
    private OrderConfirmActivity confirm() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class);
        i.putExtra("sku_id", "71");
        OrderConfirmActivity a = Robolectric.buildActivity(OrderConfirmActivity.class, i).setup().get();
        // The total ends in 元 only once the checkout data has loaded. Reading any field before
        // that would see the layout's default text.
        Host.waitFor(() -> text(a, R.id.order_confirm_price_all).endsWith("元"));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private List<JSONObject> newOrders() {
        // New orders have an SO number. Seed order 91 also has one, so it is left out by its id.
        return s.store().where("orders", o -> o.getString("sn").startsWith("SO") && !"91".equals(o.getString("id")));
    }

    /** Waits for the next screen of that class started by a; returns its intent. */
    private static Intent started(Activity a, Class<?> cls) {
        // A one-cell array carries the match out of the lambda, which cannot assign a local
        // variable.
        Intent[] got = new Intent[1];
        Host.waitFor(() -> {
            Intent i = shadowOf(a).getNextStartedActivity();
            // Intents for other classes are read and dropped, so an earlier screen cannot block
            // the wait for the one wanted.
            if (i != null && cls.getName().equals(i.getComponent().getClassName())) {
                got[0] = i;
            }
            return got[0] != null;
        });
        return got[0];
    }

    /** With enough balance the order is placed with the default address and paid from the wallet; the pay success page opens. */
    @Test
    public void paysFromTheWalletWithTheDefaultAddress() {
        // 200.00 covers the 118.00 total, so the wallet pays the whole order and no dialog is
        // needed.
        s.store().find("users", "uid", "1").put("money", "200.00");
        OrderConfirmActivity a = confirm();
        // 2 x 59.00 from the cart gives 118.00.
        assertEquals("118.00元", text(a, R.id.order_confirm_price_all));
        assertEquals("收货人：李先生  13800000001", text(a, R.id.order_user_name));
        Host.tap(a.findViewById(R.id.order_confirm_pay));
        Intent succ = started(a, ActPaySucc.class);
        JSONObject order = newOrders().get(0);
        assertEquals(order.getString("id"), succ.getStringExtra("orderId"));
        // Status 3 is the paid state that these tests check for.
        assertEquals("3", order.getString("status"));
        // 200.00 - 118.00 leaves 82.00.
        assertEquals("82.00", s.store().find("users", "uid", "1").getString("money"));
    }

    /** Balance too low (4001) opens the pay dialog; WeChat answers unpaid, then a cancelled dialog leads to the order list. */
    @Test
    public void balanceTooLowOpensThePayDialogAndWeChatUnpaidLeavesTheOrderUnpaid() {
        OrderConfirmActivity a = confirm();
        Host.tap(a.findViewById(R.id.order_confirm_pay));
        Dialog d = StoreSteps.payDialog(null);
        // The dialog asks only for the amount the balance does not cover.
        assertEquals("还需支付29.50元", ((TextView) d.findViewById(R.id.wallt_dialog_desc)).getText().toString());
        for (int id : new int[] {R.id.wallt_pay_ali, R.id.wallt_pay_wx}) { // words readable on the white dialog
            assertNotEquals(android.graphics.Color.WHITE, ((TextView) d.findViewById(id)).getCurrentTextColor());
        }
        Host.tap(d.findViewById(R.id.wallt_dialog_confirm));
        WXPayEntryActivity wx = StoreSteps.startedLater(WXPayEntryActivity.class);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
        // The order stays at status 1, unpaid, and no screen follows the unpaid WeChat answer.
        assertEquals("1", newOrders().get(0).getString("status"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** WeChat pays (the test's own setPayErrCode(0), the server marks it paid); the status check opens the success page. */
    @Test
    public void weChatPaidOrderOpensTheSuccessPage() {
        WXAPIFactory.setPayErrCode(0);
        OrderConfirmActivity a = confirm();
        Host.tap(a.findViewById(R.id.order_confirm_pay));
        Host.tap(StoreSteps.payDialog(null).findViewById(R.id.wallt_dialog_confirm));
        String sn = newOrders().get(0).getString("sn");
        // The order is marked paid only after the pay call has reached the server, so the app's
        // status check that follows finds it paid.
        Host.waitFor(() -> s.api().log.toString().contains("sso/tyspay/payfee"));
        s.store().markPaid(sn);
        StoreSteps.startedLater(WXPayEntryActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent succ = started(a, ActPaySucc.class);
        assertEquals(newOrders().get(0).getString("id"), succ.getStringExtra("orderId"));
    }

    /** Alipay answers unpaid by default (the order list opens); after PayTask.setResultStatus("9000") and markPaid the success page opens. */
    @Test
    public void alipayUnpaidThenPaid() {
        // A zero balance sends the order to the dialog with no wallet part.
        s.store().find("users", "uid", "1").put("money", "0.00");
        OrderConfirmActivity a = confirm();
        Host.tap(a.findViewById(R.id.order_confirm_pay));
        Dialog d = StoreSteps.payDialog(null);
        // Choosing Alipay in the dialog before confirming makes PayTask give the answer.
        Host.tap(d.findViewById(R.id.wallt_pay_ali));
        Host.tap(d.findViewById(R.id.wallt_dialog_confirm));
        started(a, OrderListActivity.class);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

        // The second pass gets a 9000 answer from PayTask. The orders are also marked paid before
        // confirm, so the status check finds them paid.
        PayTask.setResultStatus("9000");
        OrderConfirmActivity b = confirm();
        Host.tap(b.findViewById(R.id.order_confirm_pay));
        Dialog d2 = StoreSteps.payDialog(d);
        Host.tap(d2.findViewById(R.id.wallt_pay_ali));
        for (JSONObject o : newOrders()) {
            s.store().markPaid(o.getString("sn"));
        }
        Host.tap(d2.findViewById(R.id.wallt_dialog_confirm));
        started(b, ActPaySucc.class);
    }

    /**
     * No address → toast; an address picked in the list shows on the confirm screen; the coupons
     * listed are those that fit the checkout (from the cart, no order id), and the one picked shows its kind, cuts the
     * total and goes with the order, which is charged less. (Tall screen: at 320x470 the pay button still lies below
     * the window.)
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void addressCheckPickedAddressAndCoupon() {
        // User 2 has no address, so paying is refused before any order is made.
        Host.logIn(RuntimeEnvironment.getApplication(), "2");
        OrderConfirmActivity a = confirm();
        Host.tap(a.findViewById(R.id.order_confirm_pay));
        assertEquals("请选择您的收货地址", ShadowToast.getTextOfLatestToast());

        // Switching back to user 1 lets the address list load that user's addresses.
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        Host.tap(a.findViewById(R.id.order_address_item));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ActShippingAddress list = Robolectric.buildActivity(ActShippingAddress.class, pick).setup().get();
        ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.lv_shipping_address)).getRefreshableView();
        Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        lv.performItemClick(null, 1, 0);
        assertTrue(list.isFinishing());
        // The address list's result is handed back to the confirm screen by hand, because this
        // test builds both screens itself.
        shadowOf(a).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("收货人：李先生  13800000001", text(a, R.id.order_user_name));
        assertEquals("收货地址：广东省深圳市南山区科技园路1号", text(a, R.id.order_user_address));
        // A fresh screen for user 1 loads that user's cart and default address. The coupon check
        // depends on that 118.00 total.
        a = confirm(); // user 1's own checkout: the cart's 2 x 59.00

        Host.tap(a.findViewById(R.id.order_confirm_coupon_item));
        Intent cp = shadowOf(a).getNextStartedActivityForResult().intent;
        ActCoupon coupons = Robolectric.buildActivity(ActCoupon.class, cp).setup().get();
        ListView cl = ((com.handmark.pulltorefresh.library.PullToRefreshListView) coupons.findViewById(R.id.lv_coupon)).getRefreshableView();
        Host.waitFor(() -> cl.getAdapter() != null && cl.getAdapter().getCount() > cl.getHeaderViewsCount() + cl.getFooterViewsCount());
        // Only one coupon is listed. A 200 threshold does not fit a 118.00 total.
        assertEquals("满200打9折 does not fit 118.00", 1, cl.getAdapter().getCount() - cl.getHeaderViewsCount() - cl.getFooterViewsCount());
        cl.performItemClick(null, 1, 0);
        shadowOf(a).receiveResult(cp, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("满减券", text(a, R.id.order_confirm_coupon));
        // The chosen coupon takes 10 off: 118.00 - 10 = 108.0.
        assertEquals("108.0元", text(a, R.id.order_confirm_price_all));
        Host.tap(a.findViewById(R.id.order_confirm_pay));
        Host.waitFor(() -> !newOrders().isEmpty());
        // The server charges the order the reduced 108.00.
        assertEquals("108.00", newOrders().get(0).getString("amount"));
    }
}

/*
 * Runs the order list and the screens reached from it, against user 1's orders. setUp adds unpaid
 * order 95 beside the seed's order 91. list() finds the 全部订单 page inside the view pager.
 * StoreSteps then finds and taps rows by their text. The class-level tall screen lays out every
 * row. The scrolling test swaps in a small screen so that rows get reused, and checks that each
 * shown row matches its own order.
 */
package com.pribero.aipingke.activity.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

/** A tall screen, so every order row of the list is laid out. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
public class OrderListActivityTest {
    /**
     * The server of the current test. The tests add orders to it and read order status back from
     * it.
     */
    private ServerStandIn s;

    @Before
    public void setUp() {
        s = Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        // An unpaid order of user 1 beside the seed's order 91 (to receive).
        s.store().add("orders", JSONObject.parseObject("{\"id\":\"95\",\"uid\":\"1\",\"sn\":\"SO2026121000095\",\"status\":\"1\","
                + "\"items\":[{\"sku_id\":\"71\",\"nums\":\"1\",\"price\":\"59.00\"}],\"freight\":\"0.00\",\"amount\":\"59.00\","
                + "\"address\":{\"id\":\"1\",\"name\":\"李先生\",\"mobile\":\"13800000001\",\"address\":\"科技园路1号\",\"site\":\"广东深圳南山区\"},"
                + "\"date\":\"2026-12-10 09:00:00\"}"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list of the 全部订单 page, the one shown (the other tabs' pages lie beside it, off screen). */
    private static View list(Activity a) {
        // findViewById returns the first order_list in the pager. The tests take that one to be
        // the 全部订单 page.
        return a.findViewById(R.id.order_viewpager).findViewById(R.id.order_list);
    }

    /** The pay success page shows the paid order's receiver and sum; "check order" opens the order list. */
    @Test
    public void paySuccessPageShowsTheOrderAndOpensTheList() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActPaySucc.class);
        i.putExtra("orderId", "91");
        ActPaySucc a = Robolectric.buildActivity(ActPaySucc.class, i).setup().get();
        // The sum is filled only after the order loads. Waiting on it makes the receiver and
        // address fields ready too.
        Host.waitFor(() -> text(a, R.id.tv_sum).equals("59.00"));
        assertEquals("收货人: 李先生13800000001", text(a, R.id.tv_username));
        assertEquals("收货地址: 广东深圳南山区科技园路1号", text(a, R.id.tv_address));
        Host.tap(a.findViewById(R.id.tv_check_order));
        assertEquals(OrderListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The list shows my orders; cancel (after the dialog) and confirm receipt change them on the server and in the row. */
    @Test
    public void cancelAndReceiveFromTheList() {
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // Order 95 appears once the list has loaded. Order 91 must appear beside it.
        Host.waitFor(() -> StoreSteps.withText(list(a), "订单号：SO2026121000095") != null);
        assertNotNull(StoreSteps.withText(list(a), "订单号：SO2026120100091"));
        StoreSteps.tapText(list(a), "取消订单");
        StoreSteps.tapInDialog("确定");
        // Cancelling sets status 6 on the server. Confirming receipt of order 91 sets status 5.
        Host.waitFor(() -> "6".equals(s.store().find("orders", "id", "95").getString("status")));
        Host.waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));

        StoreSteps.tapText(list(a), "确认收货");
        StoreSteps.tapInDialog("我已收到");
        Host.waitFor(() -> "5".equals(s.store().find("orders", "id", "91").getString("status")));
        Host.waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Refund: paying an unpaid order from the list turns its button to 申请退款, whose dialog tells that order's refund. */
    @Test
    public void paidOrderOffersItsRefund() {
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        Host.waitFor(() -> StoreSteps.withText(list(a), "立即付款") != null);
        StoreSteps.tapText(list(a), "立即付款");
        // Paying from the list moves order 95 to status 3. The row is then rebuilt with the refund
        // action.
        Host.waitFor(() -> "3".equals(s.store().find("orders", "id", "95").getString("status")));
        Host.waitFor(() -> StoreSteps.withText(list(a), "申请退款") != null);
        StoreSteps.tapText(list(a), "申请退款");
        // The dialog text is read from its decor view. It has to name order 95 and its 59.00.
        Host.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && com.pribero.aipingke.ClubSteps.text(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("订单号：SO2026121000095，可退款￥59.00"));
    }

    /** A row opens the order detail (number, date, receiver, total); paying an unpaid order short of balance opens the pay dialog (4001). */
    @Test
    public void detailShowsTheOrderAndPayShortOfBalanceOpensThePayDialog() {
        // A zero balance sends the detail screen's pay button to the pay dialog, for the whole
        // 59.00.
        s.store().find("users", "uid", "1").put("money", "0.00");
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        View all = list(a);
        Host.waitFor(() -> StoreSteps.withText(all, "订单号：SO2026121000095") != null);
        // The first order_child_item in the list is expected to be order 95's row, which the
        // detail screen then confirms.
        Host.tap(all.findViewById(R.id.order_child_item));
        OrderDetailActivity d = StoreSteps.startedLater(OrderDetailActivity.class);
        Host.waitFor(() -> text(d, R.id.order_detail_order_no).equals("订单号：SO2026121000095"));
        assertEquals("李先生", text(d, R.id.order_detail_user_name));
        assertEquals("2026-12-10 09:00:00", text(d, R.id.order_detail_order_createtime));
        assertEquals("59.00", text(d, R.id.order_confirm_price));
        assertEquals("立即付款", text(d, R.id.order_btn0));
        Host.tap(d.findViewById(R.id.order_btn0));
        android.app.Dialog pay = StoreSteps.payDialog(null);
        assertEquals("还需支付59.00元", ((TextView) pay.findViewById(R.id.wallt_dialog_desc)).getText().toString());
    }

    /** The shown row that carries that order number (null when none does). */
    private static View row(android.widget.ListView lv, String sn) {
        // Only the children laid out are searched, so an order scrolled off screen gives null.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (StoreSteps.withText(lv.getChildAt(i), "订单号：" + sn) != null) {
                return lv.getChildAt(i);
            }
        }
        return null;
    }

    /** On a phone: rows reused while scrolling show their own order's goods, sum and actions; 订单详情 and 确认收货 act on that order. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    public void scrolledRowsShowAndActOnTheirOwnOrder() {
        java.util.Map<String, String> want = new java.util.HashMap<>();
        // Each expected string is the end of a row's text: goods, spec, price, count, sum, and
        // then the action buttons. Unpaid order 95 offers cancel and pay. Order 91 offers
        // logistics and receipt.
        want.put("SO2026121000095", "训练羽毛球（12只装）|77速|59.00|x 1|￥59.00|订单详情|取消订单|立即付款|");
        want.put("SO2026120100091", "训练羽毛球（12只装）|78速|59.00|x 1|￥59.00|订单详情|查看物流|确认收货|");
        String[] goods = {"训练羽毛球（12只装）|77速", "轻量跑鞋|42码"};
        for (int n = 1; n <= 3; n++) {
            // Each new order is a copy of order 91, with its own id, number, amount and date.
            JSONObject o = JSONObject.parseObject(s.store().find("orders", "id", "91").toJSONString());
            o.put("id", "100" + n); o.put("sn", "SO100" + n);
            o.put("amount", "5" + n + ".00"); o.put("date", "2026-12-1" + n + " 09:00:00");
            // Odd n uses sku 73 and goods[1]; even n uses sku 71 and goods[0]. For n = 1 the order
            // is SO1001, with the 42码 shoes and ￥51.00.
            o.getJSONArray("items").getJSONObject(0).put("sku_id", n % 2 == 0 ? "71" : "73");
            s.store().add("orders", o);
            want.put("SO100" + n, goods[n % 2] + "|59.00|x 1|￥5" + n + ".00|订单详情|查看物流|确认收货|");
        }
        OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        android.widget.ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list(a)).getRefreshableView();
        // The wait needs more than 5 entries, so the five orders are loaded. The count also
        // includes the list's header and footer.
        Host.waitFor(() -> lv.getCount() > 5);
        for (int dy : new int[] {200, -200}) {
            // The list scrolls down by 200 until order 91's row shows, then up by 200 until
            // SO1001's row shows. Each pass is capped at 30 steps.
            for (int step = 0; row(lv, dy > 0 ? "SO2026120100091" : "SO1001") == null; step++) {
                assertTrue("no row after scrolling " + step + " times", step < 30);
                lv.scrollListBy(dy);
                StoreSteps.settle();
                for (int i = 0; i < lv.getChildCount(); i++) {
                    String shown = com.pribero.aipingke.ClubSteps.text(lv.getChildAt(i));
                    if (shown.startsWith("订单号：")) {
                        // substring(4, ...) drops the four-character 订单号： prefix to get the order
                        // number. The rest of the row must then end with that order's own expected
                        // text.
                        assertTrue(shown, shown.endsWith(want.get(shown.substring(4, shown.indexOf('|')))));
                    }
                }
            }
        }
        View r1001 = row(lv, "SO1001");
        // Both actions are tapped on SO1001's row. They must act on SO1001, not on whichever order
        // that row showed before.
        Host.tap(StoreSteps.withText(r1001, "订单详情"));
        OrderDetailActivity d = StoreSteps.startedLater(OrderDetailActivity.class);
        Host.waitFor(() -> text(d, R.id.order_detail_order_no).equals("订单号：SO1001"));
        Host.tap(StoreSteps.withText(r1001, "确认收货"));
        StoreSteps.tapInDialog("我已收到");
        Host.waitFor(() -> "5".equals(s.store().find("orders", "id", "1001").getString("status")));
    }
}

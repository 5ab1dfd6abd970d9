/*
 * Runs the shopping cart screen, ShopCarActivity. One test comes from the store page's goToCart,
 * with every item chosen: the total, a quantity change stored on the server, and checkout. The
 * other test sets up a cart row over the per-user limit, then goes through the toasts for an empty
 * choice, delete mode behind the confirm dialog, and the redirect when no one is logged in.
 * price() reads the total field, which is what most of the waits depend on.
 */
package com.pribero.aipingke.activity.store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.view.QuantityView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ShopCarActivityTest {

    private static String price(ShopCarActivity cart) {
        return ((TextView) cart.findViewById(R.id.shopcar_price)).getText().toString();
    }

    /** The page's goToCart opens the cart with every item chosen; + adds one on the server; checkout opens the order confirm for those skus. */
    @Test
    public void cartTotalsChangesQuantityAndChecksOut() {
        ServerStandIn s = Host.server();
        StoreSteps.storeTab().goToCart();
        ShopCarActivity cart = StoreSteps.started(ShopCarActivity.class);
        // 2 x 59.00 in the cart gives ￥118.00, because every item starts out chosen.
        Host.waitFor(() -> price(cart).equals("￥118.00"));
        StoreSteps.settle();
        // Child 2 of the cart row's QuantityView is plus. The tap changes the count on the server
        // as well as on screen.
        QuantityView q = StoreSteps.find(cart.findViewById(R.id.view_list_title), QuantityView.class);
        Host.tap(q.getChildAt(2));
        Host.waitFor(() -> "3".equals(s.store().find("cart", "sku_id", "71").getString("nums")));
        // Three at 59.00 gives ￥177.00.
        assertEquals("￥177.00", price(cart));

        Host.tap(cart.findViewById(R.id.shopcar_pay));
        Intent confirm = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("71", confirm.getStringExtra("sku_id"));
    }

    /** Checks: nothing chosen (buy, delete), a row over the per-user limit, delete after the confirm dialog, and the log-in gate. */
    @Test
    public void cartChecksAndDelete() {
        ServerStandIn s = Host.server();
        // Sku 73 is limited to 2 a user; user 1 has 2 in the cart and has since bought 1.
        JSONObject line = new JSONObject();
        line.put("uid", "1");
        line.put("sku_id", "73");
        line.put("nums", "2");
        s.store().add("cart", line);
        // A paid order of one more sku 73. With the 2 in the cart that makes 3, which is over the
        // limit of 2.
        JSONObject order = JSONObject.parseObject("{\"uid\":\"1\",\"sn\":\"SO1\",\"status\":\"3\",\"items\":[{\"sku_id\":\"73\",\"nums\":\"1\",\"price\":\"299.00\"}],"
                + "\"freight\":\"10.00\",\"amount\":\"309.00\",\"address\":{},\"date\":\"2026-12-02 10:00:00\"}");
        s.store().add("orders", order);
        Host.logIn(org.robolectric.RuntimeEnvironment.getApplication(), "1");
        ShopCarActivity c = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        // The total is still ￥0.00 until the cart has loaded, so the wait holds until a real sum
        // shows.
        Host.waitFor(() -> price(c).startsWith("￥") && !price(c).equals("￥0.00"));
        assertEquals("运费：10.00", ((TextView) c.findViewById(R.id.shopcar_price_freight)).getText().toString());
        StoreSteps.settle();
        Host.tap(c.findViewById(R.id.shopcar_pay));
        // Checkout is refused with a toast and no screen is started.
        assertEquals("超过限购数量", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c).getNextStartedActivity());

        // Select-all was on, so this tap clears every choice. Buying with nothing chosen then
        // gives its own toast.
        Host.tap(c.findViewById(R.id.shopcar_seclect_all));
        Host.tap(c.findViewById(R.id.shopcar_pay));
        assertEquals("请选项您要购买的商品", ShadowToast.getTextOfLatestToast());
        // The top bar's right button switches the pay button to delete, which has its own toast
        // when nothing is chosen.
        Host.tap(c.findViewById(R.id.topbar_right));
        Host.tap(c.findViewById(R.id.shopcar_pay));
        assertEquals("请选项您要删除的商品", ShadowToast.getTextOfLatestToast());

        // Everything is chosen again, so delete removes the whole cart once the dialog is
        // confirmed. The empty view is then shown.
        Host.tap(c.findViewById(R.id.shopcar_seclect_all));
        Host.tap(c.findViewById(R.id.shopcar_pay));
        StoreSteps.tapInDialog("确定");
        Host.waitFor(() -> s.store().all("cart").isEmpty());
        Host.waitFor(() -> c.findViewById(R.id.ll_car_null).getVisibility() == View.VISIBLE);

        com.pribero.aipingke.util.SharedPreUtil.logOut(c);
        ShopCarActivity out = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        // With no one logged in, the cart starts the log-in screen and finishes at once.
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        assertTrue(out.isFinishing());
    }
}

/*
 * Checks how HttpUtils turns the server's JSON reply envelope into calls on an
 * HttpCallBackListener, using StoreHttprequest's cart requests for a logged-in user. Heard records
 * each callback as one string, and next blocks until one arrives, so assertions compare whole
 * strings in arrival order. The second test expires the user's token on the server to show that a
 * request whose token refresh is refused ends in fail with type err and the refusal text.
 */
package com.pribero.aipingke.net;

import static org.junit.Assert.*;

import com.pribero.aipingke.Host;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpUtils' reply envelope, through VolleyQueueManager and the server stand-in (the store's cart calls). */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /** What the callback heard: "success code msg" or "fail code type msg". */
    static class Heard implements HttpUtils.HttpCallBackListener {
        /**
         * Filled from the callbacks and drained by next, so calls to next must match callbacks one
         * to one.
         */
        final List<String> got = new ArrayList<>();

        @Override
        public void success(int code, String result) {
            got.add("success " + code + " " + result);
        }

        @Override
        public void fail(int code, String type, String msg) {
            got.add("fail " + code + " " + type + " " + msg);
        }

        String next() {
            // Host.waitFor polls until a callback has come, because the request completes
            // asynchronously.
            Host.waitFor(() -> !got.isEmpty());
            return got.remove(0);
        }
    }

    @Test
    public void envelopeDispatch() {
        Host.server();
        android.app.Activity c = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Host.logIn(c, "1");
        StoreHttprequest store = new StoreHttprequest(c);
        Heard h = new Heard();

        // succ: only msg reaches success.
        store.shopCarList(2065, h);
        String ok = h.next();
        // The first number is the request code handed back unchanged; the rest is the msg part of
        // the reply, here the cart list JSON.
        assertTrue(ok, ok.startsWith("success 2065 [{") && ok.contains("\"sku_id\":\"71\""));

        // An error type: fail with the type and the message.
        store.cartNumber(1451, "999", "plus", h);
        // sku 999 is not in the cart, so the server answers with type 4004 and its message, and
        // both are passed to fail.
        assertEquals("fail 1451 4004 购物车中没有该商品", h.next());
    }

    /** A token error whose refresh is refused: the waiting request hears the refusal. */
    @Test
    public void refusedRefreshFailsTheWaitingRequest() {
        standin.ServerStandIn s = Host.server();
        android.app.Activity c = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Host.logIn(c, "1");
        // With the token expired, the request triggers a refresh, which the server refuses for
        // this user.
        s.store().expireToken("1");
        Heard h = new Heard();
        new StoreHttprequest(c).shopCarList(2065, h);
        assertEquals("fail 2065 err 登录已失效，请重新登录", h.next());
    }
}

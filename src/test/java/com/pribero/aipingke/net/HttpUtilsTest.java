package com.pribero.aipingke.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import com.pribero.aipingke.Host;
import com.pribero.aipingke.activity.user.UserLoginHomeActivity;
import com.pribero.aipingke.util.SharedPreUtil;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ServerStandIn;

/** HttpUtils' reply envelope, through VolleyQueueManager and the server stand-in (the store's cart calls). */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /** What the callback heard: "success code msg" or "fail code type msg". */
    static class Heard implements HttpUtils.HttpCallBackListener {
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
            Host.waitFor(() -> !got.isEmpty());
            return got.remove(0);
        }
    }

    @Test
    public void envelopeDispatch() {
        ServerStandIn s = Host.server();
        android.app.Activity c = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Host.logIn(c, "1");
        StoreHttprequest store = new StoreHttprequest(c);
        Heard h = new Heard();

        // succ: only msg reaches success.
        store.shopCarList(2065, h);
        String ok = h.next();
        assertTrue(ok, ok.startsWith("success 2065 [{") && ok.contains("\"sku_id\":\"71\""));

        // An error type: fail with the type and the message.
        store.cartNumber(1451, "999", "plus", h);
        assertEquals("fail 1451 4004 购物车中没有该商品", h.next());

        // 1031: the token is refreshed with the refresh token, saved, and the request replayed with it.
        s.store().find("users", "uid", "1").put("refresh_token", "r1");
        SharedPreUtil.saveString(c, "refreshToken", "r1");
        s.store().expireToken("1");
        store.shopCarList(2065, h);
        assertTrue(h.next().startsWith("success 2065 [{"));
        assertNotEquals("tok1", SharedPreUtil.getToken(c));
        assertEquals(s.store().find("users", "uid", "1").getString("token"), SharedPreUtil.getToken(c));

        // 1001: logged out, fail, and the login screen opens.
        SharedPreUtil.saveString(c, "token", "wrong");
        store.shopCarList(2065, h);
        assertEquals("fail 2065 1001 请先登录", h.next());
        assertEquals("", SharedPreUtil.getUid(c));
        Intent login = shadowOf(c).getNextStartedActivity();
        assertEquals(UserLoginHomeActivity.class.getName(), login.getComponent().getClassName());
    }
}

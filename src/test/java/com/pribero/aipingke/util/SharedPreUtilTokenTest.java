package com.pribero.aipingke.util;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.Host;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SharedPreUtil.getToken(String) with AESCrypt: the "@v2" token the server opens back to the user's token. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreUtilTokenTest {

    private static JSONObject ask(String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://m.sportsmall.example/app/cart/create.html?uid=1&ssotoken="
                + URLEncoder.encode(token, "UTF-8")).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void tokenRoundTripThroughTheServer() throws Exception {
        Host.server();
        Host.logIn(RuntimeEnvironment.getApplication(), "1");
        String t = SharedPreUtil.getToken("tok1");
        assertTrue(t, t.endsWith("@v2"));
        assertFalse(t.contains("tok1"));
        assertEquals("succ", ask(t).getString("type"));
        assertEquals("1001", ask(SharedPreUtil.getToken("tok2")).getString("type"));
        assertEquals("", SharedPreUtil.getToken(""));
    }
}

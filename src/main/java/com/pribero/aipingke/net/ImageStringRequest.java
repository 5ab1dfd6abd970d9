/*
 * Fetches an image with a GET request and delivers selected response headers to the listener
 * instead of the body text. The decoded bitmap goes into the static LoginActivity.bit field. The
 * Set-Cookie value and the HTTP_NO_IMAGE header are packed into a HeaderEntity, which the listener
 * receives as a JSON string. httpStringStart builds one such request and adds it to the shared
 * queue.
 */
package com.pribero.aipingke.net;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pribero.aipingke.activity.user.LoginActivity;
import com.pribero.aipingke.model.HeaderEntity;
import com.pribero.aipingke.util.AppUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ImageStringRequest extends HttpRequestManager {

    public ImageStringRequest(int method, String url,
                              Response.Listener<String> listener, Response.ErrorListener errorListener,
                              Map<String, String> temp, Map<String, String> header) {
        super(method, ApiUrl.getFromApp(url), listener, errorListener, temp, header);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String httpResponse;
        try {
            // 获取服务器的反馈头信息
            Map<String, String> responseHeaders = response.headers;
            String rawCookies = responseHeaders.get("Set-Cookie");
            String noimage = responseHeaders.get("HTTP_NO_IMAGE");
            // Set on the worker thread before the listener runs, so the bitmap is ready when the
            // listener fires. BitmapFactory returns null if the bytes are not an image.
            LoginActivity.bit = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
            HeaderEntity headerBean = new HeaderEntity();

            if (!AppUtil.isEmpty(rawCookies)) {
                // Example: "sid=abc; path=/" becomes "sid=abc"; only that exact text is removed.
                headerBean.setCookie(rawCookies.replace("; path=/", ""));
            }
            headerBean.setNoimage(noimage);

            // 只记录是否收到cookie,不记录其内容
            Log.d("", "rawCookies========" + (rawCookies != null ? "received" : "none"));
            httpResponse = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // The listener gets the HeaderEntity serialized by fastjson, not the image bytes.
            return Response.success(JSON.toJSONString(headerBean),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * 请求数据(String)
     *
     * @param listener    请求结果监听
     * @param errListener 错误请求监听
     */
    public static void httpStringStart(Context context, String url, Response.Listener<String> listener, Response.ErrorListener errListener) {
        // Method 0 is GET; with null body and headers, Volley's default headers are used.
        ImageStringRequest Request = new ImageStringRequest(0, url, listener, errListener, null, null);
        Request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        VolleyQueueManager.getRequestQueue().add(Request);
    }


}

/*
 * Wraps one Volley request so the caller supplies the body map and header map up front and gets
 * the reply back as text. The constructor resolves the URL through ApiUrl.getFromApp and logs it
 * with both maps. While sending, Volley reads getHeaders and getParams. On a reply it decodes the
 * bytes in parseNetworkResponse on its worker thread, then passes the text to deliverResponse,
 * which forwards it to the stored listener; errors go to the error listener given to the
 * superclass.
 */
package com.pribero.aipingke.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pribero.aipingke.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 自定义请求对象
 */

public class HttpRequestManager extends Request<String> {
    /**
     * Must be non-null, since deliverResponse calls it without a check.
     */
    private Response.Listener<String> mListener;
    /**
     *  post请求参数
     */
    private Map<String, String> mMap;

    /**
     * 头
     */
    private Map<String, String> mHeader;

    /**
     * 创建HttpRequest
     * @param method httpget请求或httppost请求
     * @param url　请求地址
     * @param listener　请求结果回调监听器
     * @param errorListener　请求错误回调监听器
     * @param temp　post请求时的请求参数
     */
    public HttpRequestManager(int method, String url,
                              Response.Listener<String> listener, Response.ErrorListener errorListener,
                              Map<String, String> temp, Map<String, String> header) {
        super(method, ApiUrl.getFromApp(url), errorListener);
        mListener = listener;
        this.mMap = temp;
        this.mHeader = header;
        LogUtil.d("HTTPURL===",ApiUrl.getFromApp(url));
        LogUtil.logMap(header);
        LogUtil.logMap(temp);
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null header map falls back to Volley's default headers, so callers may pass null.
        return (mHeader != null) ? mHeader : super.getHeaders();
    }

    /**
     * 重写该方法是为了获取传递给服务器的http的post请求的参数。
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley encodes this map as a form body only for POST or PUT; for GET (method 0) it is
        // not sent.
        return mMap;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String httpResponse;
        try {
            // Decoded with the charset named in the response's Content-Type; an unsupported
            // charset throws and becomes a ParseError below.
            httpResponse = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // 获取服务器的反馈信息
            String cookie = response.headers.get("Set-Cookie");
            // 只记录是否收到cookie,不记录其内容
            LogUtil.e("cookie========", cookie != null ? "received" : "none");
            LogUtil.e("httpResponse===",httpResponse);
            return Response.success(httpResponse,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }


}

/*
 * Helpers for the match screens. They fetch a page over HTTP with the stored uid and token
 * appended and wrap it for a WebView. They also save the chosen city, broadcast list refreshes,
 * show a bundled error page and split query parameters into a map. Login state is read only from
 * SharedPreUtil, through getIdToken.
 */
package com.pribero.aipingke.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.pribero.aipingke.model.club.CityEntity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MatchUtil {

    public static final int LOGIN_REQUESTCODE = 100;
    public static final int LOGIN_CREATE_REQUESTCODE = 110;   // 创建比赛登录
    public static final int CREATE_REQUESTCODE = 200;         // 创建比赛
    public static final int COMMENT_REQUESTCODE = 300;        // 评论
    public static final int REFRESH_REQUESTCODE = 400;        // 刷新列表

    public static final String COMMENT_PUBLISH = "?rm=MatchModule&rc=GameReview&ra=saveReview";
    public static final String UPLOAD_IMAGE_URL = "?rm=MatchModule&rc=GameReview&ra=addImg&module=admin&ajax=1";

    /**
     * 获取网络数据 token
     */
    public static WebResourceResponse getPersonalWebResourceResp(Context mContext, String url) {
        WebResourceResponse response = null;
        try {
            // 创建URL
            URL url1 = new URL(url + getIdToken(mContext));
            HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            LogUtil.e("====getPersonalWebResourceResp========>" + conn.getResponseCode());
            // A status other than 200 throws a RuntimeException, which the IOException catch does
            // not take, so it reaches the caller. Connection failures and timeouts (5000 ms each)
            // return null instead.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                response = new WebResourceResponse("text/html", "UTF-8", conn.getInputStream());
            } else {
                throw new RuntimeException("Request with uid&ssotoken failed!");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Both the uid and the token must be non-empty. If either is missing, nothing is appended and
     * the request goes out without them.
     */
    public static String getIdToken(Context mContext) {
        return (!SharedPreUtil.getUid(mContext).isEmpty() && !SharedPreUtil.getToken(mContext, 1).isEmpty()) ? "&uid=" + SharedPreUtil.getUid(mContext) + "&ssotoken=" + SharedPreUtil.getToken(mContext, 1) : "";
    }

    /**
     * 按照地区保存赛事信息
     */
    public static void saveMatchCity(Context context, CityEntity match) {
        // Writes three separate keys, each committed on its own. These are not the "city" JSON
        // that SharedPreUtil.getCity and getLatlng read.
        SharedPreUtil.saveString(context, "myCity", match.getCity());
        SharedPreUtil.saveString(context, "myLongitude", match.getLng());
        SharedPreUtil.saveString(context, "myLatitude", match.getLat());
    }

    /**
     * 刷新赛事列表
     */
    public static void refreshGameList(Context context, String RefreshType) {
        Log.e("match", "broadcast");
        Intent intent = new Intent();
        intent.setAction(RefreshType);
        context.sendBroadcast(intent);
    }

    public static void showNetError(WebView view, int errorCode, String description, String failingUrl) {
        switch (errorCode) {
            default:
                // Uri.encode escapes the failing URL so that its own ?, & and # stay inside the
                // curUrl value.
                view.loadUrl("file:///android_asset/app/match_neterror.html#errorCode=" + errorCode + "&curUrl=" + Uri.encode(failingUrl));
                Log.e("myWebViewClient", "errorCode=" + errorCode + ",desc=" + description + ",url=" + failingUrl);
                break;
        }
    }

    /**
     * 解析“key=value”类型的参数
     *
     * @param url 需要解析的URL
     * @return 保存字符串的key-value的map
     */
    public static Map<String, String> praseUrl(String url) {
        Map<String, String> ret = new HashMap<>();
        // Parsing starts at the "rm=" after "?rm=", e.g. "h/x?rm=A&rc=B" gives {rm=A, rc=B}.
        // Without "?rm=", indexOf is -1 and the whole string is split. A segment without "="
        // throws StringIndexOutOfBoundsException, repeated keys keep the last value, and nothing
        // is decoded.
        String[] s = url.substring(url.indexOf("?rm=") + 1).split("&");
        for (int i = 0; i < s.length; i++) {
            ret.put(s[i].substring(0, s[i].indexOf("=")), s[i].substring(s[i].indexOf("=") + 1));
        }
        return ret;
    }
}

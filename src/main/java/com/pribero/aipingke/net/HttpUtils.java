/*
 * Sends app API requests through the shared Volley queue and turns each JSON reply into a success
 * or fail call on an HttpCallBackListener. The public httpstart overloads choose POST with a
 * copied body when params are given and GET otherwise, and take headers from HeaderUtils. Replies
 * go to resultSuccess, which unwraps the "type"/"msg" envelope, and transport errors go to
 * resultError. A token-error reply is queued in the static refreshUrlEntities list. While no
 * refresh is running, that reply also starts one; its success resends every queued request and its
 * failure fails each one.
 */
package com.pribero.aipingke.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.UserLoginHomeActivity;
import com.pribero.aipingke.model.RefreshUrlEntity;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求
 */
public class HttpUtils {
    /**
     * Static gate shared by all instances: true means no refresh call is in flight. It turns false
     * when a refresh starts and true again when it ends or any request gets a Volley error.
     */
    private static boolean isRrfresh = true;
    private static final String REFRESH_URL = "https://passport.example/V3/App/SSO/SSO/RefreshToken?ajax=1";
    /**
     * Requests waiting for the refresh to finish. Static, so every HttpUtils instance shares one
     * queue.
     */
    public static List<RefreshUrlEntity> refreshUrlEntities = new ArrayList<>();

    public  void httpstart(final Context context, final int httpResultCode,
                            final String url, final Map<String, String> params, final HttpCallBackListener listener) {
        if (params!=null){
            // Method 1 is Volley POST; the body is copied so later changes to the caller's map do
            // not reach a request still waiting to be sent.
            httpstart(context, httpResultCode, url, 1, new HashMap<>(params), HeaderUtils.getHeders(context), false, listener);
        }else {
            // Method 0 is Volley GET; any arguments must already be in the URL.
            httpstart(context, httpResultCode, url, 0, params, HeaderUtils.getHeders(context), false, listener);
        }

    }
    public   void httpstart(final Context context, final int httpResultCode,
                             final String url, final Map<String, String> params, final boolean isList, final HttpCallBackListener listener) {
        if (params!=null){
            httpstart(context, httpResultCode, url, 1, new HashMap<>(params), HeaderUtils.getHeders(context), isList, listener);
        }else {
            httpstart(context, httpResultCode, url, 0, params, HeaderUtils.getHeders(context), isList, listener);
        }

    }
    private  void httpstart(final Context context, final int httpResultCode, final String url, int method
            , final Map<String, String> params, Map<String, String> headers, final boolean ifResultAll, final HttpCallBackListener listener) {
        httpStringStart(url, params, headers, method, new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                if (listener!=null){
                    resultSuccess(context, httpResultCode,url,params,ifResultAll, result, listener);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener!=null){
                    resultError(context, httpResultCode, error, listener);
                }
            }
        });
    }

    /**
     * 成功数据回调
     *
     * @param context
     * @param httpResultCode 成功结果
     * @param isResultAll    是否是表格,就是JSONArray,数组
     * @param result
     */
    private  void resultSuccess(final Context context, final int httpResultCode,
                                       final String url, final Map<String, String> params, Boolean isResultAll, String result, final HttpCallBackListener listener) {
        if (result!= null) {
            JSONObject jo;
            try {
                   // Hands back the whole body untouched, for replies that are not the standard
                   // envelope, such as a JSON array.
                   if (isResultAll){
                       listener.success(httpResultCode, result);
                   } else {
                   jo = new JSONObject(result);
                    // A reply lacking either the "type" or the "msg" key gets no callback.
                    if (jo.has(HttpResultCode.RESULT_CODE)
                            && jo.has(HttpResultCode.RESULT_DATA)) {
                        // Example: {"type":"succ","msg":{"id":3}} reaches success as the text
                        // {"id":3}.
                        if (jo.getString(HttpResultCode.RESULT_CODE).equals(HttpResultCode.CODE_SUCCESS)) {
                            if (jo.has(HttpResultCode.RESULT_DATA)) {
                                if (isResultAll) {
                                    listener.success(httpResultCode, result);
                                } else {
                                    listener.success(httpResultCode, jo.get(HttpResultCode.RESULT_DATA).toString());
                                }

                            } else {
                                listener.success(httpResultCode, result);
                            }
                        } else if (jo.getString(HttpResultCode.RESULT_CODE).equals(HttpResultCode.CODE_ERROR_LOGIN_NO)) {
                            //用户未登录
                            SharedPreUtil.logOut(context);
                            //跳转登录
                            Intent intent = new Intent(context, UserLoginHomeActivity.class);
                            context.startActivity(intent);
                            // After clearing saved login data and opening the login screen, the
                            // caller still gets fail with the server's status and message.
                            listener.fail(httpResultCode,jo.getString(HttpResultCode.RESULT_CODE),jo.getString(HttpResultCode.RESULT_MESSAGE));

                        }else if (jo.getString(HttpResultCode.RESULT_CODE).equals(HttpResultCode.TOKEN_ERR)){
                            //token异常
                            if (REFRESH_URL.equals(url)) {
                                // A token error on the refresh call itself is failed at once;
                                // queuing it would wait on a refresh that is this very call.
                                listener.fail(httpResultCode,jo.getString(HttpResultCode.RESULT_CODE),jo.getString(HttpResultCode.RESULT_MESSAGE));
                                return;
                            }
                            try {
                                // Keeps what a resend needs: URL, body, request code and listener.
                                // Headers are not kept; the resend takes fresh ones from
                                // HeaderUtils.
                                RefreshUrlEntity refreshUrlEntity = new RefreshUrlEntity();
                                refreshUrlEntity.setApiUrl(url);
                                refreshUrlEntity.setmParams(params);
                                refreshUrlEntity.setHttpCode(httpResultCode);
                                refreshUrlEntity.setListener(listener);
                                // Added before the gate check, so a token error arriving while a
                                // refresh is running is still queued and resent.
                                refreshUrlEntities.add(refreshUrlEntity);
                                // Example: three requests get status 1031 together. The first
                                // closes the gate and starts one refresh, the other two are only
                                // queued, and all three are resent once it succeeds.
                                if (isRrfresh) {
                                    isRrfresh = false;
                                    Map<String, String> mParams = new HashMap<String, String>();
                                    mParams.put("uid", SharedPreUtil.getUid(context));
                                    mParams.put("refresh_token", SharedPreUtil.getStringData(context, "refreshToken"));
                                    String refreshurl = REFRESH_URL;
                                    // The refresh call goes through this same path; a token error
                                    // on it is passed to its fail callback instead of being queued.
                                    httpstart(context,HttpRequestCode.TOKEN_REFRESH,refreshurl,mParams, new HttpCallBackListener() {
                                        @Override
                                        public void success(int httpResultCode, String result) {

                                            try {
                                                // The payload is parsed as a User, and its uid,
                                                // token and refresh token replace the stored ones
                                                // before any resend.
                                                User user = JSON.parseObject(result, User.class);
                                                SharedPreUtil.saveString(context, "uid", user.getUid());
                                                SharedPreUtil.saveString(context, "token", user.getToken());
                                                SharedPreUtil.saveString(context, "refreshToken", user.getRefresh_token());
                                                SharedPreUtil.saveUser(context, user);
                                                // Reopened before the resends, so a resend that
                                                // meets another token error can start a new refresh.
                                                isRrfresh = true;
                                                for (int i = 0; i < refreshUrlEntities.size(); i++) {
                                                    RefreshUrlEntity entity = refreshUrlEntities.get(i);
                                                    String refreshUrl= AppUtil.ssotokenDeal(context, entity.getApiUrl());
                                                    Log.d("=========httpcode=====",entity.getHttpCode()+"====");
                                                    // Resends use the public overload, so method is
                                                    // again chosen by whether params is null and isList
                                                    // is always false.
                                                    httpstart(context, entity.getHttpCode(), refreshUrl,entity.getmParams(), entity.getListener());
                                                }
                                                refreshUrlEntities.clear();
                                            }catch (Exception e){
                                                isRrfresh = true;
                                                Intent intent = new Intent(context, UserLoginHomeActivity.class);
                                                context.startActivity(intent);
                                            }

                                        }

                                        @Override
                                        public void fail(int httpResultCode, String errcode, String errMessage) {
                                            // On refresh failure the queued requests are removed
                                            // from the list and their listeners get the failure.
                                            isRrfresh = true;
                                            // Copied and cleared before the callbacks run, so a
                                            // request a listener starts here is not swept into
                                            // this loop.
                                            List<RefreshUrlEntity> pending = new ArrayList<>(refreshUrlEntities);
                                            refreshUrlEntities.clear();
                                            for (RefreshUrlEntity entity : pending) {
                                                entity.getListener().fail(entity.getHttpCode(), errcode, errMessage);
                                            }
                                            Intent intent = new Intent(context, UserLoginHomeActivity.class);
                                            context.startActivity(intent);
                                        }
                                    });
                                }

                            }catch (Exception e){
                            // Any exception while queuing or starting the refresh opens the login
                            // screen; this request's listener gets no callback on this path.
                            e.printStackTrace();
                            Intent intent = new Intent(context, UserLoginHomeActivity.class);
                            context.startActivity(intent);
                        }
                        }
                            else {
                            // Any other status, including "err", goes to fail with that status as
                            // errcode and the "msg" text.
                            listener.fail(httpResultCode,jo.getString(HttpResultCode.RESULT_CODE),jo.getString(HttpResultCode.RESULT_MESSAGE));
                            }
                    }
                    }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not valid JSON is reported as "500" with the data_err string; a
                // null body below gets the same result.
                listener.fail(httpResultCode, HttpResultCode.CODE_ERRCODE, context.getResources().getString(R.string.data_err));

            }

        }else {
            listener.fail(httpResultCode, HttpResultCode.CODE_ERRCODE, context.getResources().getString(R.string.data_err));
        }

    }

    /**
     * 失败数据回调
     * @param context
     * @param httpResultCode 请求结果
     * @param error
     */
    private  void resultError(Context context, int httpResultCode, VolleyError error, HttpCallBackListener listener){
        try {
            if (error!=null){
                // Reopens the refresh gate on any transport error, so a refresh that fails this
                // way does not block later ones.
                isRrfresh = true;
                Log.d("ERROR_VOLLER", "=========" + error.getMessage(), error);
                // A reply with an HTTP status is reported as "500", a network problem without one
                // as "600", and anything else as "500".
                if (error.networkResponse != null) {
                    Log.e("statusCode","statusCode===="+error.networkResponse.statusCode);
                        listener.fail(httpResultCode, HttpResultCode.CODE_ERRCODE, VolleyErrorHelper.getMessage(error, context));
                } else if (VolleyErrorHelper.isNetworkProblem(error)) {
                    listener.fail(httpResultCode,HttpResultCode.CODE_NET_ERRCODE, VolleyErrorHelper.getMessage(error, context));
                } else {
                    listener.fail(httpResultCode,HttpResultCode.CODE_ERRCODE, VolleyErrorHelper.getMessage(error, context));
                }
            }else {
                listener.fail(httpResultCode,HttpResultCode.CODE_ERRCODE, context.getResources().getString(R.string.generic_server_down));
            }

        }catch (Exception e){
            listener.fail(httpResultCode,HttpResultCode.CODE_ERRCODE, context.getResources().getString(R.string.generic_server_down));
        }
    }

    /**
     * 请求数据(String)
     * @param params 请求参数
     * @param method 请求method
     * @param listener 请求结果监听
     * @param errListener 错误请求监听
     */
    private void httpStringStart(String url, Map<String, String> params, Map<String, String> headers, int method, Response.Listener<String> listener, Response.ErrorListener errListener) {
        HttpRequestManager postJsonObjRequest= new HttpRequestManager(method, url,  listener, errListener, params, headers);
        // 60-second timeout, no retries, backoff multiplier 1: each request is tried once.
        postJsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        VolleyQueueManager.getRequestQueue().add(postJsonObjRequest);
    }

    /**
     * 自定义请求结果回调
     */
    public   interface HttpCallBackListener {
        /**
         * httpResultCode is the caller's own request code, passed back so one listener can tell
         * its requests apart.
         */
        void success(int httpResultCode, String result);
        /**
         * errcode is either the server's "type" value or the local "500"/"600".
         */
        void fail(int httpResultCode, String errcode, String erInfo);
    }
}

/*
 * Sends files and text fields to the server as one multipart POST through a Volley queue, then
 * turns the JSON reply into a call on the caller's HttpCallBackListener. addPutUploadFileRequest
 * resolves the URL with ApiUrl.getFromApp and queues the request; a reply goes to resultSuccess, a
 * Volley error to resultError. resultSuccess reads the "type" and "msg" fields. A "1001" reply
 * logs the user out and opens the login screen. A "1031" reply refreshes the token through
 * HttpUtils, rewrites the URL and calls addPutUploadFileRequest again with the same files, fields
 * and listener, so the upload is resent.
 */
package com.pribero.aipingke.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pribero.aipingke.R;
import com.pribero.aipingke.activity.user.UserLoginHomeActivity;
import com.pribero.aipingke.model.User;
import com.pribero.aipingke.net.HttpUtils.HttpCallBackListener;
import com.pribero.aipingke.net.multipart.MultiPartStringRequest;
import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.HttpRequestCode;
import com.pribero.aipingke.util.LogUtil;
import com.pribero.aipingke.util.SharedPreUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件请求工具类
 *
 */
public class HttpFileUtil {

    /**
     * JSON key read for the outcome; the value "succ" marks success and other values are server
     * codes such as "1001" and "1031".
     */
    public static final String RESULT_CODE = "type";// 结果码
    public static final String RESULT_SUCCESS = "succ";// 结果success
    /**
     * RESULT_DATA and RESULT_MESSAGE name the same "msg" key, so the payload on success and the
     * text on failure come from one field.
     */
    public static final String RESULT_DATA = "msg";// 数据
    public static final String RESULT_MESSAGE = "msg";// 数据
    // 自定义错误码
    public static final String ERRCODE = "500";
    public static final String ERRCODE_NOTLOGIN = "-5";

    /**
     * 发送上传文件
     *
     * @param context
     * @param httpRequestCode
     * @param urlAddress  地址
     * @param files
     * @param params
     * @param response
     */
    public static void addPutUploadFileRequest(final Context context, final int
            httpRequestCode,
                                               final RequestQueue mSingleQueue,
            final String urlAddress, final Map<String, File> files,
                                               final Map<String, String> params, final
                                               HttpCallBackListener response) {

        LogUtil.d("uploadimgUrl", urlAddress);
        // With a null URL the method returns before building a request, and the listener is never
        // called.
        if (null == urlAddress) {
            return;
        }
        // With a null listener nothing is queued, because every outcome is reported through it.
        if (null == response) {
            return;
        }
        // 获取从app的请求URL
        final String mUrl = ApiUrl.getFromApp(urlAddress);
        // new multi-part request
        MultiPartStringRequest multiPartRequest = new MultiPartStringRequest
                (Method.POST, mUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.d("", "result===="+result);
                        // The queue, resolved URL, files and fields are passed on so the "1031"
                        // path can rebuild and resend the same upload.
                        resultSuccess(context, httpRequestCode, mSingleQueue, mUrl, files, params, result, response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("", "error===="+error.getMessage());
                        // The listener receives the same httpRequestCode it was queued with, so
                        // one listener can tell its requests apart.
                        resultError(context, httpRequestCode, error, response);
                    }
                }) {

            @Override
            public Map<String, File> getFileUploads() {
                // Returns the map given to addPutUploadFileRequest as it is; the resend after a
                // token refresh hands over that same map.
                return files;
            }

            @Override
            public Map<String, String> getStringUploads() {
                return params;
            }
        };

        // add the request object to the queue to be executed
        mSingleQueue.add(multiPartRequest);
    }

    /**
     * 请求失败返回
     *
     * @param context
     * @param response
     */
    private static void resultError(Context context, final int httpResultCode,
                                    VolleyError error,
                                    HttpCallBackListener response) {
        // Any exception while reporting is caught below, so the listener still gets one fail call
        // with the generic server-down text.
        try {
            if (null != error) {
                // If the error has no message, getMessage() is null and toString() throws; the
                // catch then reports the server-down text instead.
                Log.d("ERROR_VOLLER", "========="
                        + error.getMessage().toString(), error);
                // Both branches report ERRCODE "500" with VolleyErrorHelper's text, whether or not
                // the server sent a response.
                if (null != error.networkResponse) {
                    response.fail(httpResultCode, ERRCODE, VolleyErrorHelper
                            .getMessage(error, context));
                } else {
                    response.fail(httpResultCode, ERRCODE, VolleyErrorHelper
                            .getMessage(error, context));
                }

            } else {
                // 返回自定义错误码
                response.fail(httpResultCode, ERRCODE, context.getResources()
                        .getString(R.string.generic_server_down));
            }
        } catch (Exception e) {
            // Fallback for any exception above, including a failing listener call made inside the
            // try.
            response.fail(httpResultCode, ERRCODE, context.getResources()
                    .getString(R.string.generic_server_down));
        }
    }

    /**
     * 请求成功返回
     *
     * @param context
     * @param result
     * @param response
     */
    private static void resultSuccess(final Context context, final int
            httpResultCode,final RequestQueue mSingleQueue, final String
                                              url, final Map<String, File>
                                              files, final Map<String,
                                              String> params, String result,
                                      final HttpCallBackListener response) {

        // A null body is reported as ERRCODE "500" with the data_err text.
        if (null != result) {
            try {
                // A body that is not a JSON object throws JSONException and ends in the catch
                // below.
                JSONObject jo = new JSONObject(result);
                // 判断返回结果是否有CODE和DATA
                if (jo.has(RESULT_CODE) && jo.has(RESULT_DATA)) {
                    // The value of "msg" is passed on through toString():
                    // {"type":"succ","msg":{"id":3}} reaches success() as the text {"id":3}.
                    if (jo.getString(RESULT_CODE).equals("succ")) {
                        response.success(httpResultCode, jo.get(RESULT_DATA)
                                .toString());
                    } else if (jo.getString(RESULT_CODE).equals("1001")) {
                        // 当token错误需要跳转登录界面
                        SharedPreUtil.logOut(context);//退出登录
                        // Stored login data is cleared first, then the login screen opens, then
                        // the caller gets the server's code and message.
                        Intent intent = new Intent(context, UserLoginHomeActivity.class);
                        context.startActivity(intent);
                        // 自定义未登录错误码返回
                        response.fail(httpResultCode, jo
                                .getString(RESULT_CODE), jo
                                .getString(RESULT_DATA));
                    } else if (jo.getString(RESULT_CODE).equals("1031")) {
                        //用refresh token 刷新token，成功后重新上传

                        try {
                            HttpUtils httpUtils = new HttpUtils();
                            Map<String, String> mParams = new HashMap<String,
                                    String>();
                            // The refresh form uses the stored uid and refreshToken values.
                            mParams.put("uid", SharedPreUtil.getUid(context));
                            mParams.put("refresh_token", SharedPreUtil
                                    .getStringData(context, "refreshToken"));

                            httpUtils.httpstart(context, HttpRequestCode.TOKEN_REFRESH,
                                    "https://passport.sportsite.example/V3/App/SSO/SSO/RefreshToken?ajax=1", mParams, new
                                    HttpCallBackListener() {
                                        @Override
                                        public void success(int
                                                tokenResultCode, String result) {
                                            try {
                                                // The refresh reply is parsed as a User, and its
                                                // uid, token and refresh token replace the stored
                                                // ones before the upload is resent.
                                                User user = JSON.parseObject
                                                        (result, User.class);
                                                SharedPreUtil.saveString(context, "uid", user.getUid());
                                                SharedPreUtil.saveString(context, "token", user.getToken());
                                                SharedPreUtil.saveString(context, "refreshToken", user.getRefresh_token());
                                                SharedPreUtil.saveUser(context, user);
                                                // Rewrites the already resolved URL with the new
                                                // token; addPutUploadFileRequest applies getFromApp
                                                // to it again.
                                                String newUrl = AppUtil.ssotokenDeal(context, url);

                                                // Every "1031" reply starts one more refresh and
                                                // resend; the loop continues for as long as the
                                                // server keeps answering "1031".
                                                addPutUploadFileRequest(context, httpResultCode, mSingleQueue,
                                                        newUrl, files,
                                                        params, response);

                                            } catch (Exception e1) {
                                                // When the refresh reply can't be parsed or saved,
                                                // only the login screen opens; the caller's listener
                                                // gets no callback here.
                                                Intent intent = new Intent
                                                        (context, UserLoginHomeActivity.class);
                                                context.startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void fail(int tokenResultCode,
                                                final String errcode, String
                                                errMessage) {
                                            // The caller gets the refresh request's own error code
                                            // and message, not the upload's, before the login
                                            // screen opens.
                                            response.fail(httpResultCode, errcode, errMessage);

                                            Intent intent = new Intent(context,
                                                    UserLoginHomeActivity.class);
                                            context.startActivity(intent);
                                        }
                                    });
                        } catch (Exception e) {
                            // A failure while building the refresh request opens the login screen
                            // without calling the caller's listener.
                            e.printStackTrace();

                            Intent intent = new Intent(context,
                                    UserLoginHomeActivity.class);
                            context.startActivity(intent);
                        }

                    } else {
                        // 其他错误码返回
                        response.fail(httpResultCode, jo
                                .getString(RESULT_CODE), jo
                                .getString(RESULT_DATA));
                    }

                } else {
                    // 返回自定义错误码
                    response.fail(httpResultCode, jo
                            .getString(RESULT_CODE), context.getResources()
                            .getString(R.string.data_err));
                }

            } catch (JSONException e) {
                // Also reached when the reply has no "type" key, because getString throws in the
                // branch for missing keys; the caller then gets ERRCODE with data_err.
                e.printStackTrace();
                // 返回自定义错误码
                response.fail(httpResultCode, ERRCODE, context.getResources()
                        .getString(R.string.data_err));
            }

        } else {
            // Same result as an unparsable body: ERRCODE "500" with the data_err text.
            response.fail(httpResultCode, ERRCODE, context.getResources()
                    .getString(R.string.data_err));
        }
    }

}

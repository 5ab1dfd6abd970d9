/*
 * Builds the two home-screen popup URLs by adding the device id, the version or item id, and
 * ajax=1 as query arguments, then sends each as a GET through HttpUtils with no body.
 */
package com.pribero.aipingke.net;

import android.content.Context;

import com.pribero.aipingke.util.PhoneMsgUtil;

import java.util.HashMap;

/**App应用页面Pop
 */

public class PopupHttpRequest {
    private Context context;
    private HttpUtils httpUtils;
    private HashMap<String, String> params;

    public PopupHttpRequest(Context context) {
        this.context = context;
        httpUtils = new HttpUtils();
        params = new HashMap<String, String>();
    }
    /**
     * app首页悬浮广告
     */
    public void appPopup(int httpResultCode, String curVersion, HttpUtils.HttpCallBackListener httpCallBackListener) {
        // The arguments begin with "&", so they extend the query already on the URL from
        // getPopupUrlToken; values are not URL-encoded.
        String uId = "&phoneId=" + PhoneMsgUtil.getPhoneIMEI(context)+"&curVersion="+curVersion + "&ajax=1";
        String url = ApiUrl.getPopupUrlToken(context, ApiUrl.APP_POPUP_URL, "") + uId;
        httpUtils.httpstart(context, httpResultCode,url,null, httpCallBackListener);
    }
    /**
     * app首页是否参加wo
     */
    public void addAppPopup(int httpResultCode, String id,HttpUtils.HttpCallBackListener httpCallBackListener) {
        // Same pattern, with ifJoin fixed to no.
        String uId = "&phoneId=" + PhoneMsgUtil.getPhoneIMEI(context)+"&id="+id + "&ajax=1&ifJoin=no";
        String url = ApiUrl.getPopupUrlToken(context,ApiUrl.ADD_APP_POPUP_URL, "") + uId;
        httpUtils.httpstart(context, httpResultCode,url,null, httpCallBackListener);
    }
}

/*
 * Holds everything needed to replay one request after a token refresh: the request code, the url,
 * the parameters and the listener to call. Unlike the other models it is not Serializable, since
 * it keeps a live listener.
 */
package com.pribero.aipingke.model;

import com.pribero.aipingke.net.HttpUtils.HttpCallBackListener;
import java.util.Map;

/**
 * A request to send again once the login token has been refreshed: its url, parameters,
 * request code and the listener that gets the answer.
 */
public class RefreshUrlEntity {

    /**
     * The request code is returned unchanged, so the listener can tell which request its answer
     * belongs to.
     */
    private int httpCode;
    private String apiUrl;
    private HttpCallBackListener listener;
    /**
     * The setter stores the map reference it is given, so a caller that changes the map later also
     * changes what gets replayed.
     */
    private Map<String,String> mParams;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public HttpCallBackListener getListener() {
        return listener;
    }

    public void setListener(HttpCallBackListener listener) {
        this.listener = listener;
    }

    public Map<String,String> getmParams() {
        return mParams;
    }

    public void setmParams(Map<String,String> mParams) {
        this.mParams = mParams;
    }
}

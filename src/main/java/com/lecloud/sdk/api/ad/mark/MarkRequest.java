/*
 * Builds a plain HTTP request whose URL is made from the scheme, the host and a path from getPath.
 * The header, client and query parameter maps are all empty, and parseData returns the response
 * unchanged. When no host has been set, buildUrl falls back to a fixed host and forces the scheme
 * to http. setHost and setScheme therefore have to be called before buildUrl to reach any other
 * target.
 */
package com.lecloud.sdk.api.ad.mark;

import android.net.Uri;
import android.text.TextUtils;

import com.lecloud.sdk.http.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class MarkRequest extends HttpRequest {

    //域名
    private String host;

    private String scheme;

    @Override
    public Map<String, String> buildHttpHeadParameter() {
        Map<String, String> mapHead = new HashMap<String, String>();
        return mapHead;
    }

    @Override
    public Map<String, String> buildHttpClientParameter() {
        Map<String, String> mapParam = new HashMap<String, String>();
        return mapParam;
    }

    @Override
    public Uri.Builder buildUrl() {
        Uri.Builder urlBuilder = new Uri.Builder();
        // The caller's scheme is applied first. It is overwritten only when the host is empty, so
        // a host that is set without a scheme leaves the scheme as whatever the field holds.
        urlBuilder.scheme(scheme);
        if (TextUtils.isEmpty(host)) {
            // The default is written back into the fields. Later buildUrl calls therefore skip
            // this branch and use the current scheme field.
            host = "n.mark.letv.com";
            scheme="http";
            urlBuilder.scheme(scheme);
        }
        urlBuilder.authority(host);
        // Because the base getPath returns an empty string, the path is just "/". Overriding
        // getPath supplies a segment after the slash.
        urlBuilder.path("/" + getPath());
        return urlBuilder;

    }

    public String getPath() {
        return "";
    }

    @Override
    public Object parseData(Object parse) {
        return parse;
    }

    @Override
    public Map<String, String> buildUrlParameter() {
        Map<String, String> urlParams = new HashMap<String, String>();
        return urlParams;
    }

    public final void setHost(String h) {
        host = h;
    }
    public final void setScheme(String sh) {
        scheme = sh;
    }
}

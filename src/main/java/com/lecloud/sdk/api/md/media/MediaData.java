/*
 * Base for media-data requests. It holds the context, the parameter Bundle, the listener and a
 * ResultBuilder for subclasses to fill, along with cancelled and active flags and two timers.
 * Subclasses call startTiming/stopTiming and markGslbStart/finishGslb around their requests, so
 * getMzUseTime and getGslbUseTime report elapsed milliseconds. They check isCancelled before
 * starting work or notifying. The request and lookup methods here do nothing or return null.
 * ResultBuilder collects status and error fields into a Bundle and, on build, adds the request's
 * section name, version and HTTP code.
 */
package com.lecloud.sdk.api.md.media;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lecloud.sdk.api.md.IMediaData;
import com.lecloud.sdk.http.logutils.LeLog;
import com.lecloud.sdk.http.request.HttpRequest;
import com.lecloud.sdk.listener.MediaDataListener;

import java.util.Set;

/**
 * @desc 媒资请求
 */
public class MediaData implements IMediaData {
    protected Context context;
    /**
     * Once cancel sets this, nothing here clears it, and isActive then stays false.
     */
    private boolean cancelled;
    /**
     * Starts true and is set back to true by setMediaDataParams.
     */
    private boolean active = true;
    protected MediaDataListener mediaDataListener;
    protected ResultBuilder resultBuilder;

    private long gslbStartTimeMillis;
    /**
     * Both elapsed values stay 0 until the matching finish call runs.
     */
    private long gslbUseTime;
    private long startTimeMillis;
    private long mzUseTime;

    /**
     * Subclasses read and write keys in this bundle directly. It stays null until
     * setMediaDataParams is called.
     */
    protected Bundle mediaDataParams;

    public MediaData(Context context) {
        this.context = context;
    }

    protected static void logResult(String logStringPrefix, String httpCode, String ercode, String errinfo) {
        // A null prefix becomes empty. For example, prefix "x", httpCode "200" and an empty code
        // give "x http request result:httpCode:200".
        StringBuilder builder = new StringBuilder(logStringPrefix == null ? "" : logStringPrefix);
        builder.append(" http request result:");
        builder.append("httpCode:").append(httpCode);
        // An empty or null code or message is left out of the log line.
        if (!TextUtils.isEmpty(ercode)) {
            builder.append(" code:").append(ercode);
        }
        if (!TextUtils.isEmpty(errinfo)) {
            builder.append(" msg:" + errinfo);
        }
        LeLog.dPrint("MediaData", builder.toString());
    }

    protected static void logResult(String logPrefix, String httpCode, int status, String errMsg) {
        // Turns the numeric status into text and logs it as the code.
        logResult(logPrefix, httpCode, String.valueOf(status), errMsg);
    }

    protected final void setActive(boolean a) {
        active = a;
    }

    protected final boolean isCancelled() {
        return cancelled;
    }

    protected final void startTiming() {
        startTimeMillis = System.currentTimeMillis();
    }

    protected final void stopTiming() {
        mzUseTime = System.currentTimeMillis() - startTimeMillis;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    protected final void markGslbStart() {
        gslbStartTimeMillis = System.currentTimeMillis();
    }

    protected final void finishGslb() {
        gslbUseTime = System.currentTimeMillis() - gslbStartTimeMillis;
    }

    protected final void logParams() {
        if (mediaDataParams != null) {
            StringBuilder builder = new StringBuilder("媒资请求参数:");
            Set<String> keys = mediaDataParams.keySet();
            for (String key : keys) {
                // Each entry is logged as key=value followed by a space, so one line shows the
                // full set of parameters.
                builder.append(key).append("=").append(mediaDataParams.get(key)).append(" ");
            }
            LeLog.dPrint("MediaData", builder.toString());
        }
    }

    @Override
    public void requestAction() {

    }

    @Override
    public void setMediaDataParams(Bundle params) {
        // New params mark the object active again, but they do not clear cancellation.
        active = true;
        mediaDataParams = params;
    }

    @Override
    public String getVideoId() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String findUrlByRate(String rateType) {
        return null;
    }

    @Override
    public boolean isActive() {
        // Cancellation takes precedence over the active flag.
        return cancelled ? false : active;
    }

    @Override
    public void setMediaDataListener(MediaDataListener mediaDataListener) {
        this.mediaDataListener = mediaDataListener;
    }

    @Override
    public long getGslbUseTime() {
        return gslbUseTime;
    }

    @Override
    public long getMzUseTime() {
        return mzUseTime;
    }

    @Override
    public Bundle getMediaDataParams() {
        return mediaDataParams;
    }

    /**
     * Each setter writes straight into the bundle passed in and returns the builder for chaining,
     * so the caller's bundle changes even if build is never called.
     */
    public static final class ResultBuilder {
        private Bundle bundle;
        private HttpRequest request;

        public ResultBuilder(Bundle b, HttpRequest r) {
            bundle = b;
            request = r;
        }

        public final Bundle build() {
            // With a null request, build returns the bundle with only the fields that were set.
            if (request != null) {
                bundle.putString("errSectionName", request.getRequestTag());
                bundle.putString("errSectionVersion", request.getRequestVer());
                bundle.putString("http_code", request.getHttpCode());
            }
            return bundle;
        }

        public final ResultBuilder setStatusCode(int s) {
            bundle.putInt("status_code", s);
            return this;
        }

        public final ResultBuilder setErrorCode(String e) {
            bundle.putString("error_code", e);
            return this;
        }

        public final ResultBuilder setStatsCode(int s) {
            bundle.putInt("stats_code", s);
            return this;
        }

        public final ResultBuilder setErrorMsg(String msg) {
            bundle.putString("error_msg", msg);
            return this;
        }

        public final ResultBuilder setEc(String e) {
            bundle.putString("ec", e);
            return this;
        }

        public final ResultBuilder setSubcode(String s) {
            bundle.putString("subcode", s);
            return this;
        }

        public final ResultBuilder setLogContent(String l) {
            bundle.putString("logcontent", l);
            return this;
        }
    }
}

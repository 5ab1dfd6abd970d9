// Stand-in for the LeCloud player SDK's HTTP request base. The LeCloud servers cannot be reached
// here (the app's server stand-in does not serve them), so executeOnPoolExecutor sends nothing:
// it reports, on the main thread, a request that got no response (result null, HTTP code "0").
package com.lecloud.sdk.http.request;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public abstract class HttpRequest {

	public interface OnResultListener {
		void OnRequestResult(HttpRequest request, Object result);
	}

	protected Context context;
	protected OnResultListener onResultListener;
	private String httpCode = "0";
	private int statusCode = 0;
	private String logContent = "";

	public void setContext(Context context) {
		this.context = context;
	}

	public void setOnResultListener(OnResultListener listener) {
		this.onResultListener = listener;
	}

	public abstract Map<String, String> buildHttpHeadParameter();

	public abstract Map<String, String> buildHttpClientParameter();

	public abstract Uri.Builder buildUrl();

	public abstract Object parseData(Object parse);

	public abstract Map<String, String> buildUrlParameter();

	public void executeOnPoolExecutor() {
		Uri.Builder builder = buildUrl();
		Map<String, String> params = buildUrlParameter();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}
		}
		logContent = "request " + builder.build().toString() + " not sent: no LeCloud server";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (onResultListener != null) {
					onResultListener.OnRequestResult(HttpRequest.this, null);
				}
			}
		});
	}

	public String getHttpCode() {
		return httpCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getBaseEc() {
		return "";
	}

	public String getLogContent() {
		return logContent;
	}

	public String getRequestTag() {
		return getClass().getSimpleName();
	}

	public String getRequestVer() {
		return "";
	}
}

// Stand-in for the LeCloud player SDK's live-stream request (by the "liveid" parameter); see
// HttpRequest.
package com.lecloud.sdk.api.md.request;

import android.net.Uri;
import android.os.Bundle;

import com.lecloud.sdk.http.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class LiveRequest extends HttpRequest {
	private Bundle params;

	public void setParams(Bundle params) {
		this.params = params;
	}

	@Override
	public Map<String, String> buildHttpHeadParameter() {
		return new HashMap<String, String>();
	}

	@Override
	public Map<String, String> buildHttpClientParameter() {
		return new HashMap<String, String>();
	}

	@Override
	public Uri.Builder buildUrl() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http").path("/live");
		return builder;
	}

	@Override
	public Object parseData(Object parse) {
		return parse;
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		Map<String, String> map = new HashMap<String, String>();
		if (params != null && params.getString("liveid") != null) {
			map.put("liveId", params.getString("liveid"));
		}
		return map;
	}
}

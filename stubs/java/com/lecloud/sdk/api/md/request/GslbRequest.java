// Stand-in for the LeCloud player SDK's GSLB (scheduling server) request; see HttpRequest.
package com.lecloud.sdk.api.md.request;

import android.net.Uri;

import com.lecloud.sdk.http.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class GslbRequest extends HttpRequest {
	private String domain;

	public void setDomain(String domain) {
		this.domain = domain;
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
		builder.scheme("http").authority(domain == null ? "" : domain);
		return builder;
	}

	@Override
	public Object parseData(Object parse) {
		return parse;
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		return new HashMap<String, String>();
	}
}

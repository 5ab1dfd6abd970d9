/*
 * Builds weather API URLs and sends them through one HttpUtils instance, passing the caller's
 * request code and listener so the response is routed back to that listener. Each method appends
 * query parameters to a fixed route. The city is URL-encoded, while the ads date and device type
 * are appended exactly as given.
 */
package com.pribero.aipingke.net;

import android.content.Context;
import android.net.Uri;

import com.pribero.aipingke.util.SharedPreUtil;

import java.util.HashMap;

public class WeatherHttpRequest {
	private HashMap<String, String> params;
	private HttpUtils httpUtils;
	private Context context;

	public WeatherHttpRequest(Context con) {
		this.context = con;
		httpUtils = new HttpUtils();
		this.params = new HashMap<String, String>();

	}

	// 城市广告位
	public void getWeatherAds(int httpResultCode, String ads_date,
			String device_type, HttpUtils.HttpCallBackListener httpCallBackListner) {
		String paramsUrl = "&date=" + ads_date + "&type=" + device_type;

		httpUtils.httpstart(context, httpResultCode, ApiUrl.getWeatherApiUrl(
				context, "?rc=Weather&ra=WeatherAds", paramsUrl), null,
				httpCallBackListner);

	}

	public void getDailyWeather(int httpResultCode, String city, int days,
			HttpUtils.HttpCallBackListener httpCallBackListner) {
		String input = "&location=" + Uri.encode(city) + "&width=" + days;

		httpUtils.httpstart(context, httpResultCode, ApiUrl.getWeatherApiUrl(
				context, "?rc=Weather&ra=DailyWeather", input), null,
				httpCallBackListner);

	}

	public void weatherToday(int httpResultCode, String city, int days,
			HttpUtils.HttpCallBackListener httpCallBackListner) {
		// The stored lat/lng string is appended unencoded. This URL comes from getWeatherUrl
		// without a context, with the parameters concatenated after it.
		String input = "&location=" + Uri.encode(city) + "&width=" + days
				+ SharedPreUtil.getLatlng(context);

		httpUtils.httpstart(context, httpResultCode, ApiUrl.getWeatherUrl(
				"?rc=Weather&ra=NowWeather") + input, null, httpCallBackListner);

	}
}

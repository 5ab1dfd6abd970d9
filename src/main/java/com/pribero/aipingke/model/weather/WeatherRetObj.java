/*
 * Top-level weather response. It bundles the forecast with mall, activity, album and lunar
 * sections, a has_weather flag and a message. Each section is a separate nested object that may be
 * absent.
 */
package com.pribero.aipingke.model.weather;

import java.io.Serializable;

public class WeatherRetObj implements Serializable {
	private WeatherDateList weather;
	private WeatherMall mall;
	private WeatherActivity activity;
	private WeatherAlbum album;
	private WeatherLunar lunar;
	/**
	 * A string flag, so callers compare it as text; msg carries the accompanying message.
	 */
	private String has_weather;
	private String msg;

	public WeatherDateList getWeather() {
		return weather;
	}

	public void setWeather(WeatherDateList weather) {
		this.weather = weather;
	}

	public WeatherMall getMall() {
		return mall;
	}

	public void setMall(WeatherMall mall) {
		this.mall = mall;
	}

	public WeatherActivity getActivity() {
		return activity;
	}

	public void setActivity(WeatherActivity activity) {
		this.activity = activity;
	}

	public WeatherAlbum getAlbum() {
		return album;
	}

	public void setAlbum(WeatherAlbum album) {
		this.album = album;
	}

	public WeatherLunar getLunar() {
		return lunar;
	}

	public void setLunar(WeatherLunar lunar) {
		this.lunar = lunar;
	}

	public String getHas_weather() {
		return has_weather;
	}

	public void setHas_weather(String has_weather) {
		this.has_weather = has_weather;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}

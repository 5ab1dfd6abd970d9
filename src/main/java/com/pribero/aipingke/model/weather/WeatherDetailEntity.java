/*
 * One weather reading, used both for current conditions (WeatherData.now) and for each day of a
 * forecast (WeatherDateList.daily). So only some fields are filled in a given use: current
 * readings use text, image and air, and daily entries use the day text, high, low and dates.
 */
package com.pribero.aipingke.model.weather;

import java.io.Serializable;

public class WeatherDetailEntity implements Serializable {
	/**
	 * Set for current readings; for a daily entry it may stay null.
	 */
	private String text;
	private String weather_img;
	private WeatherAir air;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getWeather_img() {
		return weather_img;
	}

	public void setWeather_img(String weather_img) {
		this.weather_img = weather_img;
	}

	public WeatherAir getAir() {
		return air;
	}

	public void setAir(WeatherAir air) {
		this.air = air;
	}

	/**
	 * These fields belong to forecast days and can be null on a current reading.
	 */
	private String text_day;
	/**
	 * High and low are strings, so compare or sort them only after parsing.
	 */
	private String high;
	private String low;
	private String show_date;
	private String date;

	public String getText_day() {
		return text_day;
	}

	public void setText_day(String text_day) {
		this.text_day = text_day;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getShow_date() {
		return show_date;
	}

	public void setShow_date(String show_date) {
		this.show_date = show_date;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}

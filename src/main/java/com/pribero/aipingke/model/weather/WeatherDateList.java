/*
 * Forecast for one location: the location plus a list of per-day entries.
 */
package com.pribero.aipingke.model.weather;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherDateList implements Serializable {
	private WeatherLocationEntity location;
	/**
	 * One WeatherDetailEntity per day; the list order is whatever the source sends.
	 */
	private ArrayList<WeatherDetailEntity> daily;

	public ArrayList<WeatherDetailEntity> getDaily() {
		return daily;
	}

	public void setDaily(ArrayList<WeatherDetailEntity> daily) {
		this.daily = daily;
	}

	public WeatherLocationEntity getLocation() {
		return location;
	}

	public void setLocation(WeatherLocationEntity location) {
		this.location = location;
	}
}

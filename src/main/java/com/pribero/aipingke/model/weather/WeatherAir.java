/*
 * Holds an air reading as three texts: the pm25 value, a quality text and the last update time.
 * pm25 must be parsed before any numeric check, and nothing here does so.
 */
package com.pribero.aipingke.model.weather;

import java.io.Serializable;

/**
 * Air quality: pm25, quality and update time.
 */
public class WeatherAir implements Serializable {

	private String pm25;
	private String last_update;
	private String quality;

	public String getPm25() {
		return pm25;
	}

	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}

	public String getLast_update() {
		return last_update;
	}

	public void setLast_update(String last_update) {
		this.last_update = last_update;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}
}

/*
 * Holds only appurl and id as text; the entry classes in this package declare these same fields
 * themselves rather than extending it.
 */
package com.pribero.aipingke.model.weather;

import java.io.Serializable;

/**
 * Base of the weather calendar entries: id and link.
 */
public class WeatherListObj implements Serializable {

	private String appurl;
	private String id;

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}

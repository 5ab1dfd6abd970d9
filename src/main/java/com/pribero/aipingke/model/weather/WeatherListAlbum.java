/*
 * One album entry holding id, title, appurl and show_startdate as text. It declares
 * WeatherListObj's two fields itself instead of extending that class, and the underscore accessors
 * keep the property name show_startdate.
 */
package com.pribero.aipingke.model.weather;

import java.io.Serializable;

/**
 * A video album of the weather calendar.
 */
public class WeatherListAlbum implements Serializable {

	private String appurl;
	private String id;
	/**
	 * Text as received; no date format is checked or parsed here.
	 */
	private String show_startdate;
	private String title;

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

	public String getShow_startdate() {
		return show_startdate;
	}

	public void setShow_startdate(String show_startdate) {
		this.show_startdate = show_startdate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

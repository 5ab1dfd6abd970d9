/*
 * One mall entry holding id, name, appurl and start_time as text. It has the same shape as
 * WeatherListAlbum, except that name replaces title and start_time replaces show_startdate.
 */
package com.pribero.aipingke.model.weather;

import java.io.Serializable;

/**
 * A mall item of the weather calendar.
 */
public class WeatherListMall implements Serializable {

	private String appurl;
	private String id;
	private String name;
	/**
	 * Text as received; nothing here parses it as a time.
	 */
	private String start_time;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
}

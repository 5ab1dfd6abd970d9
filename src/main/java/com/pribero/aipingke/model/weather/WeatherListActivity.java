/*
 * One activity item shown with the weather: a title, display start and end times, and the id and
 * name of the owning club, added to the fields it inherits.
 */
package com.pribero.aipingke.model.weather;

import java.io.Serializable;

public class WeatherListActivity extends WeatherListObj implements Serializable {


	private String title;
	/**
	 * The start and end times are plain strings; ordering or comparing them needs parsing.
	 */
	private String show_fromtime;
	private String show_totime;
	/**
	 * Id and name of the club that owns the activity.
	 */
	private String cid;
	private String clubname;


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShow_fromtime() {
		return show_fromtime;
	}

	public void setShow_fromtime(String show_fromtime) {
		this.show_fromtime = show_fromtime;
	}

	public String getShow_totime() {
		return show_totime;
	}

	public void setShow_totime(String show_totime) {
		this.show_totime = show_totime;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getClubname() {
		return clubname;
	}

	public void setClubname(String clubname) {
		this.clubname = clubname;
	}
}

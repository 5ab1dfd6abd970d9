/*
 * Groups album entries under a name and a has flag, all stored as given with no checks. The list
 * is kept and returned by reference, so edits made through getList change this object.
 */
package com.pribero.aipingke.model.weather;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The video albums of the weather calendar.
 */
public class WeatherAlbum implements Serializable {

	private String has;
	private ArrayList<WeatherListAlbum> list;
	private String name;

	public String getHas() {
		return has;
	}

	public void setHas(String has) {
		this.has = has;
	}

	public ArrayList<WeatherListAlbum> getList() {
		return list;
	}

	public void setList(ArrayList<WeatherListAlbum> list) {
		this.list = list;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

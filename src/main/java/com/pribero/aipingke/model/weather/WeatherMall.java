/*
 * The mall counterpart of WeatherAlbum: has, name and a list of WeatherListMall. The list is
 * stored and returned by reference, so editing getList's result changes this object's list.
 */
package com.pribero.aipingke.model.weather;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The mall items of the weather calendar.
 */
public class WeatherMall implements Serializable {

	private String has;
	private ArrayList<WeatherListMall> list;
	private String name;

	public String getHas() {
		return has;
	}

	public void setHas(String has) {
		this.has = has;
	}

	public ArrayList<WeatherListMall> getList() {
		return list;
	}

	public void setList(ArrayList<WeatherListMall> list) {
		this.list = list;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

/*
 * Holds a named group of activity entries with a text flag called has. The list is an ArrayList
 * stored by reference and stays null until setList runs.
 */
package com.pribero.aipingke.model.weather;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The club activities of the weather calendar.
 */
public class WeatherActivity implements Serializable {

	private String has;
	private ArrayList<WeatherListActivity> list;
	private String name;

	public String getHas() {
		return has;
	}

	public void setHas(String has) {
		this.has = has;
	}

	public ArrayList<WeatherListActivity> getList() {
		return list;
	}

	public void setList(ArrayList<WeatherListActivity> list) {
		this.list = list;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

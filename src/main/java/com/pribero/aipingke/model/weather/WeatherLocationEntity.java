/*
 * Holds a place name in a single text field, which is null until set.
 */
package com.pribero.aipingke.model.weather;

import java.io.Serializable;

/**
 * The place of a weather answer.
 */
public class WeatherLocationEntity implements Serializable {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

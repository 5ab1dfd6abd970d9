/*
 * Three text fields, date, suit and taboo, kept exactly as set; nothing here formats or splits
 * them, so any separators inside suit or taboo stay in the text.
 */
package com.pribero.aipingke.model.weather;

import java.io.Serializable;

/**
 * The lunar date and what the day suits and avoids.
 */
public class WeatherLunar implements Serializable {

	private String suit;
	private String taboo;
	private String date;

	public String getSuit() {
		return suit;
	}

	public void setSuit(String suit) {
		this.suit = suit;
	}

	public String getTaboo() {
		return taboo;
	}

	public void setTaboo(String taboo) {
		this.taboo = taboo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}

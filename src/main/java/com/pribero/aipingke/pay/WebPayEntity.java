/*
 * Three text fields, title, des and money; money stays a string, so its format and unit are
 * whatever the sending page wrote, and nothing here checks it.
 */
package com.pribero.aipingke.pay;

import java.io.Serializable;

/**
 * A pay request from a web page: title, text and amount.
 */
public class WebPayEntity implements Serializable {

	private String des;
	private String money;
	private String title;

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

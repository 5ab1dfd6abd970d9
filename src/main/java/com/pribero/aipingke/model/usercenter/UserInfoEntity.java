/*
 * Holds a user's avatar, name, gender, good count and registration date. All are text with no
 * checks, and each is null until its setter runs.
 */
package com.pribero.aipingke.model.usercenter;

import java.io.Serializable;

/**
 * The user shown on a user page.
 */
public class UserInfoEntity implements Serializable {

	private String user_image;
	private String username;
	private String gender;
	/**
	 * goodnumber is text, so sorting by it as a string puts "10" ahead of "9". Parse it for any
	 * numeric use.
	 */
	private String goodnumber;
	private String regdate;

	public String getUser_image() {
		return user_image;
	}

	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGoodnumber() {
		return goodnumber;
	}

	public void setGoodnumber(String goodnumber) {
		this.goodnumber = goodnumber;
	}

	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}
}

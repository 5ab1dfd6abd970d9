/*
 * Holds one comment with its author, avatar, place, date, title, link, like and reply counts, and
 * a reference to the comment it answers. Two extra values, showAll and positionStatus, hold
 * display state on the same object as the loaded data. It has no logic, and each field changes
 * only through its setter.
 */
package com.pribero.aipingke.model.usercenter;

import java.io.Serializable;

/**
 * A comment on a user page with the comment it answers. showAll and
 * positionStatus are set by the list.
 */
public class UserInfoCommentEntity implements Serializable {

	/**
	 * parentComment is of this same class, so comments can form a chain. Serialising one comment
	 * also writes every comment reachable through this field, and Java serialisation writes a
	 * shared object only once.
	 */
	private UserInfoCommentEntity parentComment;
	private String infoid;
	private String table;
	private String title;
	private String id;
	/**
	 * up and commentscount are counts kept as text, so they must be parsed before any arithmetic.
	 */
	private String up;
	private String url;
	private String commentscount;
	private String user_image;
	/**
	 * showAll is an int and starts at 0 when never set. positionStatus is text and starts null.
	 */
	private int showAll;
	private String positionStatus;
	/**
	 * isChildComment is a String, not a boolean, and it is set on its own. Nothing here ties it to
	 * whether parentComment is null.
	 */
	private String isChildComment;
	private String message;
	private String username;
	private String date;
	private String province;
	private String city;
	private String uid;

	public UserInfoCommentEntity getParentComment() {
		return parentComment;
	}

	public void setParentComment(UserInfoCommentEntity parentComment) {
		this.parentComment = parentComment;
	}

	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUp() {
		return up;
	}

	public void setUp(String up) {
		this.up = up;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCommentscount() {
		return commentscount;
	}

	public void setCommentscount(String commentscount) {
		this.commentscount = commentscount;
	}

	public String getUser_image() {
		return user_image;
	}

	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}

	public int getShowAll() {
		return showAll;
	}

	public void setShowAll(int showAll) {
		this.showAll = showAll;
	}

	public String getPositionStatus() {
		return positionStatus;
	}

	public void setPositionStatus(String positionStatus) {
		this.positionStatus = positionStatus;
	}

	public String getIsChildComment() {
		return isChildComment;
	}

	public void setIsChildComment(String isChildComment) {
		this.isChildComment = isChildComment;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}

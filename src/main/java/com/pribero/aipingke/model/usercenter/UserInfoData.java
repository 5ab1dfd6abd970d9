/*
 * Groups a user's profile with a page of that user's comments and the paging state, so one
 * response can fill a profile screen and its comment list.
 */
package com.pribero.aipingke.model.usercenter;

import com.pribero.aipingke.model.PageEntity;

import java.io.Serializable;
import java.util.List;

public class UserInfoData implements Serializable {

	private UserInfoEntity userInfo;
	private List<UserInfoCommentEntity> commentList;
	/**
	 * Paging state for commentList, so a following request can load the next page of comments.
	 */
	private PageEntity page;

	public UserInfoEntity getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoEntity userInfo) {
		this.userInfo = userInfo;
	}

	public List<UserInfoCommentEntity> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<UserInfoCommentEntity> commentList) {
		this.commentList = commentList;
	}

	public PageEntity getPage() {
		return page;
	}

	public void setPage(PageEntity page) {
		this.page = page;
	}
}

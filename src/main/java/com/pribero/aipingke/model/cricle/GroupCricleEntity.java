/*
 * Extends CricleListEntity with further text fields and an int groupType, adding only getters and
 * setters; because it is a subclass, an instance can be placed in any list typed as
 * CricleListEntity.
 */
package com.pribero.aipingke.model.cricle;

import java.io.Serializable;

public class GroupCricleEntity extends CricleListEntity implements Serializable {
    private String uid;
    private String username;
    private String synopsis;//圈子简介
    private String update_time;
    /**
     * Member and article counts are text; convert them before comparing, since string order puts
     * "10" before "9".
     */
    private String member_num;
    private String article_num;
    /**
     * Defaults to 0 when never set; the setter accepts any int without checking it.
     */
    private int groupType = 0;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getMember_num() {
        return member_num;
    }

    public void setMember_num(String member_num) {
        this.member_num = member_num;
    }

    public String getArticle_num() {
        return article_num;
    }

    public void setArticle_num(String article_num) {
        this.article_num = article_num;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}

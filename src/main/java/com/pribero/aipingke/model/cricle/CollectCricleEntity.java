/*
 * Carries one collected circle post as plain mutable strings: an id, the group, reply count,
 * summary, time, title, author and link. Each sits behind a getter and setter that store and
 * return the value unchanged.
 */
package com.pribero.aipingke.model.cricle;

import java.io.Serializable;

/**
 * A collected circle post.
 */
public class CollectCricleEntity implements Serializable {

    /**
     * All eleven fields default to null and no setter checks its argument, so code that reads this
     * entity must allow for any of them being absent.
     */
    private String id;
    private String group_name;
    private String groupurl;
    private String reply_num;
    private String synopsis;
    /**
     * The time is stored as the raw string it was set with and is never parsed or formatted,
     * unlike ArticleEntity, which keeps a field named format_create_time.
     */
    private String time;
    private String title;
    private String uid;
    private String url;
    private String userimg;
    private String username;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroupurl() {
        return groupurl;
    }

    public void setGroupurl(String groupurl) {
        this.groupurl = groupurl;
    }

    public String getReply_num() {
        return reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

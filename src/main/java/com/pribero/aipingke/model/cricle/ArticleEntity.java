/*
 * Holds one circle post as plain mutable state: a list of pictures plus string fields for text,
 * link, group, counts and author. Each field is read and written only through its own getter and
 * setter pair. Nothing is checked or derived, so every field stays null until it is set, and the
 * getters return exactly what was stored.
 */
package com.pribero.aipingke.model.cricle;

import com.pribero.aipingke.model.PhotoPicture;
import java.io.Serializable;
import java.util.List;

/**
 * A circle post with its pictures, author, group and counts.
 */
public class ArticleEntity implements Serializable {

    /**
     * The getter returns this same list object, not a copy, so adding to or clearing the returned
     * list changes the post itself; it is null until setImgs is called.
     */
    private List<PhotoPicture> imgs;
    private String synopsis;
    private String url;
    private String format_create_time;
    private String group_name;
    private String groupurl;
    /**
     * The counts are kept as strings, so no number parsing happens here; a caller that compares or
     * adds them must parse them and handle null or non-numeric text itself.
     */
    private String reply_num;
    private String see_num;
    private String title;
    private String uid;
    private String userimg;
    private String username;

    public List<PhotoPicture> getImgs() {
        return imgs;
    }

    public void setImgs(List<PhotoPicture> imgs) {
        this.imgs = imgs;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFormat_create_time() {
        return format_create_time;
    }

    public void setFormat_create_time(String format_create_time) {
        this.format_create_time = format_create_time;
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

    public String getSee_num() {
        return see_num;
    }

    public void setSee_num(String see_num) {
        this.see_num = see_num;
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

/*
 * Holds one entry of the video browse history as nine mutable strings: its own id, a separate log
 * id, image, comment count, type id, title and link, plus special_from and show_gamecate_draws.
 */
package com.pribero.aipingke.model.me;

import java.io.Serializable;

/**
 * A video in the browse history.
 */
public class BrowseVideoEntity implements Serializable {

    /**
     * Every field defaults to null and no setter checks its value, so callers must allow for each
     * field being absent.
     */
    private String id;
    private String image;
    private String special_from;
    private String log_id;
    private String commentscount;
    /**
     * show_gamecate_draws is a string, not a boolean, so any test on it compares text; an unset
     * value is null rather than false.
     */
    private String show_gamecate_draws;
    private String title;
    /**
     * typeid is also text, so comparing it with a number needs parsing first.
     */
    private String typeid;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSpecial_from() {
        return special_from;
    }

    public void setSpecial_from(String special_from) {
        this.special_from = special_from;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getCommentscount() {
        return commentscount;
    }

    public void setCommentscount(String commentscount) {
        this.commentscount = commentscount;
    }

    public String getShow_gamecate_draws() {
        return show_gamecate_draws;
    }

    public void setShow_gamecate_draws(String show_gamecate_draws) {
        this.show_gamecate_draws = show_gamecate_draws;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

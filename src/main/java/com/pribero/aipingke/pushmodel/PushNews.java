/*
 * Describes one pushed item with table, id, title, url and commentCount, all as strings.
 * commentCount is text rather than a number, so callers convert it before any arithmetic, and no
 * lookup is done here with table or id.
 */
package com.pribero.aipingke.pushmodel;

import java.io.Serializable;

/**
 * A push that opens an article or video.
 */
public class PushNews implements Serializable {

    private String table;
    private String title;
    private String url;
    private String commentCount;
    private String id;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

/*
 * Holds what a web page passes when it opens an article or a video: a kind, an id, a url and a
 * comment count, all as Strings that stay null until set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * Parameters of the web page call that opens an article or a video.
 */
public class JSOpenNewOrVideoEntity implements Serializable {

    /**
     * The kind arrives as text; nothing here compares it with the kind constants in News.
     */
    private String table;
    /**
     * The count is text, so it must be parsed before any use as a number.
     */
    private String commentCount;
    private String id;
    private String url;

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Holds one slide entry: its table, id, url, image, title, info text, comment count and a comment
 * flag. All are kept as text with no logic, and each is null until set.
 */
package com.pribero.aipingke.model.video;

import java.io.Serializable;

/**
 * A slide or special entry that opens an article, video or page.
 */
public class VideoSpecial implements Serializable {

    private String table;
    private String url;
    private String id;
    /**
     * commentCount is a number kept as text, so it must be parsed before it is added to or
     * compared as a number.
     */
    private String commentCount;
    private String image;
    private String info;
    private String title;
    /**
     * isComment is a String flag, not a boolean, and it is set apart from commentCount, so the two
     * need not agree.
     */
    private String isComment;

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }
}

/*
 * Holds one entry of the article browse history as nine mutable strings: a log id kept apart from
 * the article id, plus the module, comment count, image, date, description, title and link.
 */
package com.pribero.aipingke.model.me;

import java.io.Serializable;

/**
 * An article in the browse history.
 */
public class BrowseArticleEntity implements Serializable {

    /**
     * log_id and id are stored independently and nothing here ties one to the other, so code that
     * matches entries must choose which of the two it compares.
     */
    private String log_id;
    private String module;
    /**
     * The comment count and the date are strings kept exactly as set, so sorting or counting with
     * them needs parsing by the caller.
     */
    private String commentscount;
    private String id;
    private String image;
    private String date;
    private String description;
    private String title;
    private String url;

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getCommentscount() {
        return commentscount;
    }

    public void setCommentscount(String commentscount) {
        this.commentscount = commentscount;
    }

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
}

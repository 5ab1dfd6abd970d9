/*
 * Holds the texts, link and image that a share action needs, as a plain bean with no logic. Five
 * fields are public and also have getters and setters, so a field write and a setter call change
 * the same value. defaultContent is private, so it can only be reached through its accessors.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * Share content for the share sheet. The callers read both the fields and the getters.
 */
public class shareData implements Serializable {

    public String content;
    public String url;
    public String image;
    public String title;
    public String description;
    /**
     * This is the only field without public access. It stays null until setDefaultContent is
     * called.
     */
    private String defaultContent;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDefaultContent() {
        return defaultContent;
    }

    public void setDefaultContent(String defaultContent) {
        this.defaultContent = defaultContent;
    }
}

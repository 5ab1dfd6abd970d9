/*
 * Serializable value holder with only getter and setter pairs; every field is null until set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * Header of a teaching video album: title, description, image, speakers and link.
 */
public class AlbumBaseInfo implements Serializable {

    private String description;
    private String title;
    private String image;
    /**
     * Held as one String, not a collection.
     */
    private String speakerList;
    private String url;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSpeakerList() {
        return speakerList;
    }

    public void setSpeakerList(String speakerList) {
        this.speakerList = speakerList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Holds one video entry: an id, title, image, label and url, plus three text codes, special, table
 * and type. It has no logic, and each value is null until set and returned exactly as stored.
 */
package com.pribero.aipingke.model.video;

import java.io.Serializable;

/**
 * A video in a video block.
 */
public class VideoEntity implements Serializable {

    private String id;
    private String image;
    private String label;
    /**
     * special here is a single String, while HomeVideoEntity uses the same name for a list of
     * VideoSpecial, so the two are unrelated.
     */
    private String special;
    private String table;
    /**
     * type is text, so compare it with equals. Calling equals on a null type throws.
     */
    private String type;
    private String url;
    private String title;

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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

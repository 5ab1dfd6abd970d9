/*
 * Holds the start-up notice: its kind, id, image, link and version, all as Strings that stay null
 * until set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * The notice pop-up shown at start: its type, id, image, link and version.
 */
public class NoticeActivityEntity implements Serializable {

    private String type;
    private String id;
    private String link;
    /**
     * The version is text, so if it is compared as a string, "10" sorts before "9"; a numeric
     * check needs parsing.
     */
    private String version;
    /**
     * The image url is stored as given and is not loaded or checked here.
     */
    private String thumb;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}

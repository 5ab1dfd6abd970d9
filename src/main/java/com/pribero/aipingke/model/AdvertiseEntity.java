/*
 * Serializable value holder with only getter and setter pairs, so it can be carried in an Intent
 * or Bundle; every field is null until set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * The start-up advert: image file, link, title and a version to tell a new advert from the cached one.
 */
public class AdvertiseEntity implements Serializable {

    private String link;
    private String thefile;
    private String version;
    private String title;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThefile() {
        return thefile;
    }

    public void setThefile(String thefile) {
        this.thefile = thefile;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

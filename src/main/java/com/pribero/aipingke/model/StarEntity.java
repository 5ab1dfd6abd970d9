/*
 * Describes one player with four Strings: a name, an image url, an id and an in-app link. All stay
 * null until set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * One player: name, image, id and link.
 */
public class StarEntity implements Serializable {

    /**
     * The in-app link is stored as given and is not parsed or checked here.
     */
    private String appurl;
    private String id;
    private String image;
    private String name;

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

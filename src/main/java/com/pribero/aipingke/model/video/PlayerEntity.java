/*
 * Holds a name, id, image link and url for one team or player. All are text with no logic, and
 * each is null until its setter runs.
 */
package com.pribero.aipingke.model.video;

import java.io.Serializable;

/**
 * A team or player of a live match.
 */
public class PlayerEntity implements Serializable {

    private String image;
    private String name;
    /**
     * id is text, so two ids must be compared with equals rather than ==.
     */
    private String id;
    private String url;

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

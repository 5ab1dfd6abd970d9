/*
 * Holds one local service listing as four mutable strings (title, text, logo image and link), each
 * returned exactly as its setter stored it.
 */
package com.pribero.aipingke.model.localservices;

import java.io.Serializable;

/**
 * A local service entry: title, text, logo and link.
 */
public class LocalEntity implements Serializable {

    /**
     * Every field is null until it is set, and the content string is kept as given, with no
     * trimming or escaping.
     */
    private String content;
    private String logo_img;
    private String title;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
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

/*
 * Holds the advert as four text fields. hasAd is text rather than boolean, so code that decides
 * whether to show src and url must compare strings, and all four read null until set.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * The advert on the club events list.
 */
public class EventAdvertiseEntity implements Serializable {

    private String hasAd;
    private String src;
    private String title;
    private String url;

    public String getHasAd() {
        return hasAd;
    }

    public void setHasAd(String hasAd) {
        this.hasAd = hasAd;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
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

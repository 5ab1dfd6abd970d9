/*
 * Describes one picture of a comment or post: a thumbnail url with its width and height, plus the
 * full-size url. All four are Strings that stay null until set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * One picture of a comment or post: thumbnail url with its width and height, and the full url.
 */
public class PhotoPicture implements Serializable {

    private String mall;
    /**
     * The thumbnail height and width are text, so they must be parsed before any sizing
     * arithmetic; an empty value would fail to parse.
     */
    private String h_mall;
    private String url;
    private String w_mall;

    public String getMall() {
        return mall;
    }

    public void setMall(String mall) {
        this.mall = mall;
    }

    public String getH_mall() {
        return h_mall;
    }

    public void setH_mall(String h_mall) {
        this.h_mall = h_mall;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getW_mall() {
        return w_mall;
    }

    public void setW_mall(String w_mall) {
        this.w_mall = w_mall;
    }
}

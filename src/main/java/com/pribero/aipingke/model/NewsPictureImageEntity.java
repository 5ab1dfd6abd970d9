/*
 * Describes one picture, photo or advert: an image url and link, text, a pixel size and two flags.
 * String fields stay null until set; the int fields read 0.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * One picture (photo or advert) with its size, title, text and link.
 */
public class NewsPictureImageEntity implements Serializable {

    private String image;
    /**
     * An int that reads 0 when not set. Because of that default, a picture whose flag is missing
     * looks the same as a picture whose flag was sent as 0.
     */
    private int isAd;
    private String title;
    /**
     * The size fields read 0 when the answer leaves them out. A reader that works out an aspect
     * ratio, say 600 wide and 400 high giving 1.5, must guard against a zero width.
     */
    private int imageHeight;
    private String url;
    private String description;
    private int imageWidth;
    /**
     * A text flag rather than a boolean, so its values must be compared as strings.
     */
    private String iflogin;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIsAd() {
        return isAd;
    }

    public void setIsAd(int isAd) {
        this.isAd = isAd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getIflogin() {
        return iflogin;
    }

    public void setIflogin(String iflogin) {
        this.iflogin = iflogin;
    }
}

/*
 * Serializable holder with only getter and setter pairs, so it can be carried in an Intent or
 * Bundle. Images and buttons come as lists, which are null until set, and the size is kept as two
 * separate ints.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;
import java.util.List;

/**
 * The pop-up shown at start (update notice or advert): images with their size, buttons and
 * whether the update is forced.
 */
public class AppPopVersion implements Serializable {

    private List<AppPopVersionBtn> buttonList;
    private List<String> imageList;
    /**
     * An int, so 0 until set.
     */
    private int id;
    /**
     * Held as a String rather than a boolean.
     */
    private String ifForceUpdate;
    /**
     * Height and width are plain ints, both 0 until set.
     */
    private int imageHeight;
    private int imageWidth;
    private String popupType;

    public List<AppPopVersionBtn> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<AppPopVersionBtn> buttonList) {
        this.buttonList = buttonList;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIfForceUpdate() {
        return ifForceUpdate;
    }

    public void setIfForceUpdate(String ifForceUpdate) {
        this.ifForceUpdate = ifForceUpdate;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }
}

/*
 * Holds only the text of one entry; BannerData collects these in its data list.
 */
package com.pribero.aipingke.model.web;

import java.io.Serializable;

/**
 * An entry of the title dropdown.
 */
public class BannerEntity implements Serializable {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

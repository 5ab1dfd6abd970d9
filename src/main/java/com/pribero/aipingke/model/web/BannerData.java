/*
 * Carries the entries in data, the text of the default choice and onChoose. Nothing checks that
 * defaultBanner matches any entry's text or that onChoose is non-empty, and the list is kept by
 * reference.
 */
package com.pribero.aipingke.model.web;

import java.io.Serializable;
import java.util.List;

/**
 * A title dropdown a web page asks for: entries, the default and the JS callback.
 */
public class BannerData implements Serializable {

    private List<BannerEntity> data;
    private String defaultBanner;
    private String onChoose;

    public List<BannerEntity> getData() {
        return data;
    }

    public void setData(List<BannerEntity> data) {
        this.data = data;
    }

    public String getDefaultBanner() {
        return defaultBanner;
    }

    public void setDefaultBanner(String defaultBanner) {
        this.defaultBanner = defaultBanner;
    }

    public String getOnChoose() {
        return onChoose;
    }

    public void setOnChoose(String onChoose) {
        this.onChoose = onChoose;
    }
}

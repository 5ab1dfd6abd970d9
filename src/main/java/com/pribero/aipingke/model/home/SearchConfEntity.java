/*
 * Holds three strings and a list of keyword strings, all sharing the search_ prefix, with no logic
 * beyond getters and setters; every field starts null until set.
 */
package com.pribero.aipingke.model.home;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchConfEntity implements Serializable {
    private String search_background_content;
    private String search_icon_url;
    private String search_icon_image;
    /**
     * The getter returns the stored ArrayList itself, so adding or removing keywords through it
     * changes this object; a null list means none was set, which differs from an empty one.
     */
    private ArrayList<String> search_keywords;

    public String getSearch_background_content() {
        return search_background_content;
    }

    public void setSearch_background_content(String search_background_content) {
        this.search_background_content = search_background_content;
    }

    public String getSearch_icon_url() {
        return search_icon_url;
    }

    public void setSearch_icon_url(String search_icon_url) {
        this.search_icon_url = search_icon_url;
    }

    public String getSearch_icon_image() {
        return search_icon_image;
    }

    public void setSearch_icon_image(String search_icon_image) {
        this.search_icon_image = search_icon_image;
    }

    public ArrayList<String> getSearch_keywords() {
        return search_keywords;
    }

    public void setSearch_keywords(ArrayList<String> search_keywords) {
        this.search_keywords = search_keywords;
    }
}

/*
 * Describes one home tab with four String fields: its name, id, layout key and the url its list
 * loads from. All four stay null until set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * One home tab: its name, id, layout and list url.
 */
public class HomeTopBar implements Serializable {

    /**
     * The list url for this tab is stored as given; it is not resolved or checked here.
     */
    private String apiUrl;
    private String name;
    private String id;
    /**
     * The layout is a text key and is not checked against any fixed set in this class.
     */
    private String layout;

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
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

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }
}

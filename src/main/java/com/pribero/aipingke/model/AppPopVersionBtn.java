/*
 * Holds the data of one start-up pop-up button in four String fields. Each field stays null until
 * its setter runs, and each getter returns the stored value with no check or default.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * One button of the start-up pop-up: its text, colour, action type and link.
 */
public class AppPopVersionBtn implements Serializable {

    private String color;
    private String bName;
    private String bType;
    private String bUrl;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getbName() {
        return bName;
    }

    public void setbName(String bName) {
        this.bName = bName;
    }

    public String getbType() {
        return bType;
    }

    /**
     * Any string is accepted here; the value is not matched against a fixed set of action types.
     */
    public void setbType(String bType) {
        this.bType = bType;
    }

    public String getbUrl() {
        return bUrl;
    }

    public void setbUrl(String bUrl) {
        this.bUrl = bUrl;
    }
}

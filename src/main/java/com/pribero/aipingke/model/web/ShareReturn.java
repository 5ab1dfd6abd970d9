/*
 * Two strings, type and res; neither is checked, so the values for each platform and each outcome
 * come entirely from the code that fills this object.
 */
package com.pribero.aipingke.model.web;

import java.io.Serializable;

/**
 * A share result sent to a web page: the platform and the result.
 */
public class ShareReturn implements Serializable {

    private String res;
    private String type;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Holds group_id and callback as strings; the underscore accessors keep the property named
 * group_id, and callback is only stored here, never invoked.
 */
package com.pribero.aipingke.model.web;

import java.io.Serializable;

/**
 * A write-post request from a web page: the group and the JS callback.
 */
public class WriteArticle implements Serializable {

    private String group_id;
    private String callback;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}

/*
 * Holds the saved request headers in two String fields. Both stay null until set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * Request headers kept after login (the cookie), stored as JSON.
 */
public class HeaderEntity implements Serializable {

    private String cookie;
    /**
     * Stored as text and returned unchanged; any meaning of its value is left to the reader.
     */
    private String noimage;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getNoimage() {
        return noimage;
    }

    public void setNoimage(String noimage) {
        this.noimage = noimage;
    }
}

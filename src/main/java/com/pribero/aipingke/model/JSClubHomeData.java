/*
 * Holds the club id and title a web page passes when it opens a club home. Both stay null until
 * set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * Parameters of the web page call that opens a club home.
 */
public class JSClubHomeData implements Serializable {

    private String cid;
    private String title;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Holds the single activity id a web page passes when it opens a club activity.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * Parameters of the web page call that opens a club activity.
 */
public class JSClubDetailData implements Serializable {

    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}

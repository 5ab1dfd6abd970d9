/*
 * Holds the two ids, lid and zid, that a web page passes when it opens a live room; both stay null
 * until set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * Parameters of the web page call that opens a live room.
 */
public class JsLtvAct implements Serializable {

    private String lid;
    private String zid;

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getZid() {
        return zid;
    }

    public void setZid(String zid) {
        this.zid = zid;
    }
}

/*
 * Holds the url of one stored upload as a single String that stays null until set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * A stored upload: the file url.
 */
public class Original implements Serializable {

    private String fileurl;

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }
}

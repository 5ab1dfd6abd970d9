/*
 * Pairs a video id with a status text; both are free strings, so the set of status values is
 * defined by whoever sets them.
 */
package com.pribero.aipingke.model.web;

import java.io.Serializable;

/**
 * A video download state sent to a web page.
 */
public class DownloadChange implements Serializable {

    private String status;
    private String id;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

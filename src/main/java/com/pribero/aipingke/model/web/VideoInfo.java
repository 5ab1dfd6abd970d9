/*
 * Carries a single video id in letvId, as text; nothing else about the video is held.
 */
package com.pribero.aipingke.model.web;

import java.io.Serializable;

/**
 * A video a web page asks about.
 */
public class VideoInfo implements Serializable {

    private String letvId;

    public String getLetvId() {
        return letvId;
    }

    public void setLetvId(String letvId) {
        this.letvId = letvId;
    }
}

/*
 * Holds three time texts for one day as plain fields; any of them is null until set, and nothing
 * here parses or orders them.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * What a calendar day holds: activity, goods and video times.
 */
public class WeatherDayEntiy implements Serializable {

    /**
     * Each time is text, so a caller that compares or sorts days must parse it first.
     */
    private String activityTime;
    private String goodTime;
    private String videoTime;

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getGoodTime() {
        return goodTime;
    }

    public void setGoodTime(String goodTime) {
        this.goodTime = goodTime;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }
}

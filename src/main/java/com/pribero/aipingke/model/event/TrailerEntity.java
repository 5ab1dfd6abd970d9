/*
 * Carries the display data for one scheduled or live item as plain text fields plus an int
 * trailerType that callers compare with LIVE or TRAILER. No method reads one field to compute
 * another, so is_live, state, the date strings and trailerType can disagree, and each must be set
 * on its own.
 */
package com.pribero.aipingke.model.event;

import java.io.Serializable;

/**
 * LIVE is 0 and TRAILER is 1; no code in this class reads them, so they serve only as values to
 * compare trailerType against.
 */
public class TrailerEntity implements Serializable {
    /**
     * 直播
     */
    public final static int LIVE = 0;
    /**
     * 预告
     */
    public final static int TRAILER = 1;

    private String id;
    private String title;
    private String image;
    /**
     * is_live and show_live are strings, not booleans; no code here converts them, so any test on
     * them must compare text.
     */
    private String is_live;
    private String state;
    /**
     * The month and day are stored apart as text and are never combined or validated here.
     */
    private String match_date_month;
    private String match_date_day;
    private String living_title;
    private String color;
    private String background;
    private String show_live;
    /**
     * startdate, enddate and date_range are independent strings; nothing checks that startdate
     * comes before enddate or that date_range matches them.
     */
    private String startdate;
    private String enddate;
    private String date_range;
    private String show_day;
    private String living_date;
    private String livetime_date;
    private String show_short_draws;
    // 播放url
    private String url;
    // 分享appurl
    private String appurl;
    /**
     * videonum is text, not a number, and is not tied to any list of videos held here.
     */
    private String videonum;
    /**
     * draws, show_draws and show_short_draws are three separate strings; none is derived from
     * another in this class.
     */
    private String draws;
    private String show_draws;
    /**
     * Defaults to 0, which equals LIVE, so an entry whose setter never runs reads as live; the
     * setter accepts any int, including values other than LIVE and TRAILER.
     */
    private int trailerType;

    public String getShow_live() {
        return show_live;
    }

    public void setShow_live(String show_live) {
        this.show_live = show_live;
    }


    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLiving_title() {
        return living_title;
    }

    public void setLiving_title(String living_title) {
        this.living_title = living_title;
    }

    public String getMatch_date_day() {
        return match_date_day;
    }

    public void setMatch_date_day(String match_date_day) {
        this.match_date_day = match_date_day;
    }

    public String getMatch_date_month() {
        return match_date_month;
    }

    public void setMatch_date_month(String match_date_month) {
        this.match_date_month = match_date_month;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getShow_draws() {
        return show_draws;
    }

    public void setShow_draws(String show_draws) {
        this.show_draws = show_draws;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideonum() {
        return videonum;
    }

    public void setVideonum(String videonum) {
        this.videonum = videonum;
    }

    public String getDraws() {
        return draws;
    }

    public void setDraws(String draws) {
        this.draws = draws;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTrailerType() {
        return trailerType;
    }

    public void setTrailerType(int trailerType) {
        this.trailerType = trailerType;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getShow_day() {
        return show_day;
    }

    public void setShow_day(String show_day) {
        this.show_day = show_day;
    }

    public String getDate_range() {
        return date_range;
    }

    public void setDate_range(String date_range) {
        this.date_range = date_range;
    }


    public String getLiving_date() {
        return living_date;
    }

    public void setLiving_date(String living_date) {
        this.living_date = living_date;
    }

    public String getShow_short_draws() {
        return show_short_draws;
    }

    public void setShow_short_draws(String show_short_draws) {
        this.show_short_draws = show_short_draws;
    }

    public String getLivetime_date() {
        return livetime_date;
    }

    public void setLivetime_date(String livetime_date) {
        this.livetime_date = livetime_date;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }


}

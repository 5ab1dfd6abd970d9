/*
 * Holds one row of a club's activity history: ids, club name, start time, weekday label, state,
 * title and link, all as Strings with no parsing. Each setter overwrites one field, and any field
 * left unset stays null.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 *desc:俱乐部参与过的历史活动
 */

public class ClubActList implements Serializable {

    /**
     * activity_id and cid are identifiers kept as text, so equality checks must use equals rather
     * than ==.
     */
    private String activity_id;
    private String cid;
    private String clubname;
    /**
     * fromtime and show_week are stored separately, and nothing here derives the weekday from the
     * time, so the two can disagree if they are set apart.
     */
    private String fromtime;
    private String show_week;
    private String state;
    private String title;
    private String url;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getClubname() {
        return clubname;
    }

    public void setClubname(String clubname) {
        this.clubname = clubname;
    }

    public String getFromtime() {
        return fromtime;
    }

    public void setFromtime(String fromtime) {
        this.fromtime = fromtime;
    }

    public String getShow_week() {
        return show_week;
    }

    public void setShow_week(String show_week) {
        this.show_week = show_week;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Models one row of the day's calendar list, pairing a numeric kind with its display label, title,
 * time, link and club data. All fields are stored as given, with no parsing or checks.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * One row of the calendar list under the weather: an activity, album or mall item of a day.
 */
public class CalendarLiatDataEntity implements Serializable {

    private String id;
    /**
     * The time is kept as raw text and is never parsed into a date here, so ordering or formatting
     * is left to the reader.
     */
    private String time;
    /**
     * As an int this reads 0 when never set. typeName is a separate field, so the two can
     * disagree; nothing here keeps them in step.
     */
    private int type;
    private String title;
    private String typeName;
    private String url;
    /**
     * cid and clubname are plain text that stay null until set, for rows that belong to no club.
     */
    private String cid;
    private String clubname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}

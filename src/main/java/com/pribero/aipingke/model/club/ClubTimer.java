/*
 * Holds one day of the date bar as three text fields, subtime, day and time, none of them parsed
 * or checked here.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * A day of the club map date bar.
 */
public class ClubTimer implements Serializable {

    /**
     * Kept apart from time; setting one leaves the other unchanged.
     */
    private String subtime;
    private String day;
    private String time;

    public String getSubtime() {
        return subtime;
    }

    public void setSubtime(String subtime) {
        this.subtime = subtime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

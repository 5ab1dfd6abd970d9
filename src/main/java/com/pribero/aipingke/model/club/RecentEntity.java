/*
 * Holds a recent activity as four display texts: show_arena, show_day, show_fromtime and
 * show_totime. Nothing here parses the times or checks that show_fromtime comes before
 * show_totime, so any ordering or length needs parsing first.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * A recent club activity: arena, day and times.
 */
public class RecentEntity implements Serializable {

    private String show_arena;
    private String show_day;
    private String show_fromtime;
    private String show_totime;

    public String getShow_arena() {
        return show_arena;
    }

    public void setShow_arena(String show_arena) {
        this.show_arena = show_arena;
    }

    public String getShow_day() {
        return show_day;
    }

    public void setShow_day(String show_day) {
        this.show_day = show_day;
    }

    public String getShow_fromtime() {
        return show_fromtime;
    }

    public void setShow_fromtime(String show_fromtime) {
        this.show_fromtime = show_fromtime;
    }

    public String getShow_totime() {
        return show_totime;
    }

    public void setShow_totime(String show_totime) {
        this.show_totime = show_totime;
    }
}

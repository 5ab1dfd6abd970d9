/*
 * Holds one payment row as five text fields, show_plug_minus, abs_money, show_month_day, show_week
 * and title, none of them parsed or checked here. Each is null until set, and any sum over rows
 * needs abs_money parsed first.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * One recharge or payment of a club member.
 */
public class ClubUserPayOrder implements Serializable {

    private String show_plug_minus;
    /**
     * Kept as text, so summing several rows means parsing each value and handling null.
     */
    private String abs_money;
    private String show_month_day;
    private String show_week;
    private String title;

    public String getShow_plug_minus() {
        return show_plug_minus;
    }

    public void setShow_plug_minus(String show_plug_minus) {
        this.show_plug_minus = show_plug_minus;
    }

    public String getAbs_money() {
        return abs_money;
    }

    public void setAbs_money(String abs_money) {
        this.abs_money = abs_money;
    }

    public String getShow_month_day() {
        return show_month_day;
    }

    public void setShow_month_day(String show_month_day) {
        this.show_month_day = show_month_day;
    }

    public String getShow_week() {
        return show_week;
    }

    public void setShow_week(String show_week) {
        this.show_week = show_week;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

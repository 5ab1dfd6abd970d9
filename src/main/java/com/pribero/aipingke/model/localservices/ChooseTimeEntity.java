/*
 * Carries the parameters of a date choosing request as six mutable strings: the year, month and
 * day of the starting date, a status and two callback names.
 */
package com.pribero.aipingke.model.localservices;

import java.io.Serializable;

/**
 * A date picker request from a web page: the start date, status and JS callbacks.
 */
public class ChooseTimeEntity implements Serializable {

    /**
     * Year, month and day are strings, not numbers, so nothing here checks that they form a real
     * date; a caller building a calendar date must parse them and handle null.
     */
    private String month;
    private String year;
    private String day;
    private String onCancel;
    private String onChoose;
    private String status;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getOnCancel() {
        return onCancel;
    }

    public void setOnCancel(String onCancel) {
        this.onCancel = onCancel;
    }

    public String getOnChoose() {
        return onChoose;
    }

    public void setOnChoose(String onChoose) {
        this.onChoose = onChoose;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

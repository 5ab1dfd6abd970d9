/*
 * Holds year, month and day as separate strings, not numbers, so no range or zero padding is
 * enforced. Whether month counts from 0 or 1 is up to the code that fills it.
 */
package com.pribero.aipingke.model.web;

import java.io.Serializable;

/**
 * The date picked for a web page, sent to it as JSON.
 */
public class DatePickerEvent implements Serializable {

    private String day;
    private String month;
    private String year;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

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
}

/*
 * Callbacks that receive a year and month, or a single day, as strings.
 */
package com.pribero.aipingke.myinterface;

/**
 * 日历监听
 */
public interface CalendarListener {

    public void showDate(String year, String month);

    public void showDay(String day);

}

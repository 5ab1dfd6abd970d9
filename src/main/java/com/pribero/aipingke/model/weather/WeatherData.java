/*
 * Current weather: one detail entry plus the time string sent with it. It is the only class here
 * that does not implement Serializable.
 */
package com.pribero.aipingke.model.weather;

public class WeatherData {
    private WeatherDetailEntity now;
    private String nowtime;

    public WeatherDetailEntity getNow() {
        return now;
    }

    public void setNow(WeatherDetailEntity now) {
        this.now = now;
    }

    public String getNowtime() {
        return nowtime;
    }

    public void setNowtime(String nowtime) {
        this.nowtime = nowtime;
    }
}

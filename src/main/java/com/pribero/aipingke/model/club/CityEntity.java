/*
 * Holds one city as text fields only, including lat, lng, and the pinyin and sortLetters values a
 * list can sort or group by. Nothing here derives sortLetters from pinyin or city, so whoever
 * fills the entity must set all three to keep them in step.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * A city with its code, position, address and the pinyin and letter used to sort it.
 */
public class CityEntity implements Serializable {

    private String city;
    private String code;
    private String lat;
    private String lng;
    /**
     * addre is kept as its own text, independent of city and code.
     */
    private String addre;
    private String sortLetters;
    private String pinyin;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddre() {
        return addre;
    }

    public void setAddre(String addre) {
        this.addre = addre;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}

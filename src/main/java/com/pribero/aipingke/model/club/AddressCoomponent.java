/*
 * Holds one address as text fields only; lat and lng are strings, so map code must parse them to
 * numbers before use, and a value never set stays null. BaiduGeoCodeData uses this same type for
 * both its address parts and its position, so one field set serves both roles.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * An address from the geocoder or the map: text, city, district, arena and position.
 */
public class AddressCoomponent implements Serializable {

    private String formatted_address;
    private String lat;
    private String lng;
    private String arena_name;
    private String city;
    private String district;

    /**
     * Independent of city and district; nothing here builds this text from them or keeps them in
     * step.
     */
    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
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

    public String getArena_name() {
        return arena_name;
    }

    public void setArena_name(String arena_name) {
        this.arena_name = arena_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}

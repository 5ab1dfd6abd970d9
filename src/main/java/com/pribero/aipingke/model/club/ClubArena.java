/*
 * Holds a club activity place as text fields only. Lat and lng need parsing before any map use.
 * Distance is kept as the given text, so nothing here computes it from the position or updates it
 * when lat or lng change.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * The place of a club activity: title, address, position and distance.
 */
public class ClubArena implements Serializable {

    private String address;
    private String distance;
    private String lat;
    private String lng;
    private String place;
    /**
     * show_arena is text separate from title and place; setting one leaves the others as they
     * were.
     */
    private String show_arena;
    private String title;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getShow_arena() {
        return show_arena;
    }

    public void setShow_arena(String show_arena) {
        this.show_arena = show_arena;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

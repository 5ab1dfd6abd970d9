/*
 * Holds one club place for the map as plain fields: a text id, position, address, distance, title
 * and clubUrl, plus the int markType. Every text field is null until set, and lat and lng need
 * parsing before they can place a marker.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * A place on the club map; markType is set by the map screen to pick the marker.
 */
public class ClubMapEntity implements Serializable {

    /**
     * Reads 0 until set; nothing here limits it to the values the map screen knows.
     */
    private int markType;
    private String lat;
    private String lng;
    private String id;
    /**
     * hasActivity is text, not boolean, so tests on it compare strings.
     */
    private String hasActivity;
    private String address;
    private String distance;
    private String title;
    /**
     * Kept as text, never checked here as a link.
     */
    private String clubUrl;

    public int getMarkType() {
        return markType;
    }

    public void setMarkType(int markType) {
        this.markType = markType;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHasActivity() {
        return hasActivity;
    }

    public void setHasActivity(String hasActivity) {
        this.hasActivity = hasActivity;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClubUrl() {
        return clubUrl;
    }

    public void setClubUrl(String clubUrl) {
        this.clubUrl = clubUrl;
    }
}

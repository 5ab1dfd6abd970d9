/*
 * Carries one club event as a flat set of fields: identifiers, title and description, venue name
 * and coordinates, time range, member counts, links, a member list and a registration state. Each
 * field has a plain getter and setter and nothing is computed. Raw values and their show_ display
 * counterparts sit side by side, and this class never keeps them in step. Almost every value is a
 * String, even counts and coordinates, so callers parse them themselves.
 */
package com.pribero.aipingke.model.me;

import com.pribero.aipingke.model.club.MemberInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyClubEventEntity implements Serializable {

    private String id;
    private String cid;
    private String description;
    private String title;
    private String arenaid;
    /**
     * fromtime and totime are raw text. The show_fromtime and show_totime groups below hold
     * separately set display strings, and setting one never updates the other.
     */
    private String fromtime;
    private String totime;
    /**
     * The member limit and current count are Strings. Comparing them, for example max_members "20"
     * against curmembers "20", needs a parse first, and Integer.parseInt throws
     * NumberFormatException on an empty or non-numeric value.
     */
    private String max_members;
    private String curmembers;
    private String image;
    private String clubname;
    private String arena_name;
    /**
     * Longitude and latitude are kept as text. A map caller converts them, for example "116.40"
     * through Double.parseDouble, and must handle null when they were never set.
     */
    private String lng;
    private String lat;
    /**
     * waiting has a display twin, show_waiting, that is stored apart. Neither is derived from the
     * member counts.
     */
    private String waiting;
    private String show_hour;
    private String show_daytm;
    /**
     * fullurl, url and murl are three independent link strings; none is built from another here.
     */
    private String fullurl;
    private String url;
    private String show_day;
    private String show_fromtime;
    /**
     * The hour and minute pieces are stored on their own, not cut from show_fromtime. A caller
     * that changes the start time must set all three fields, and the same holds for the
     * show_totime group.
     */
    private String show_fromtime_hour;
    private String show_fromtime_minute;
    private String show_totime;
    private String show_totime_hour;
    private String show_totime_minute;
    /**
     * show_max_members is display text held apart from max_members. Changing one leaves the other
     * as it was.
     */
    private String show_max_members;
    private String show_waiting;
    private String murl;
    /**
     * This is a concrete ArrayList that stays null until setMembers runs. The getter hands back
     * this same list, so edits made through it change the entity.
     */
    private ArrayList<MemberInfoEntity> members;
    /**
     * An unset object reports 0, which matches none of the codes in the trailing comment, so 0 can
     * only mean the state was never filled in.
     */
    private int sportclub_activity_state;  //1：可以报名;2：已经截止报名;3：你已经报名
    /**
     * This display text for the state is set independently and is not derived from
     * sportclub_activity_state.
     */
    private String show_sportclub_activity_state;
    /**
     * distance is declared last but its accessors come first. It is a plain String, and no unit or
     * format is enforced here.
     */
    private String distance;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArenaid() {
        return arenaid;
    }

    public void setArenaid(String arenaid) {
        this.arenaid = arenaid;
    }

    public String getFromtime() {
        return fromtime;
    }

    public void setFromtime(String fromtime) {
        this.fromtime = fromtime;
    }

    public String getTotime() {
        return totime;
    }

    public void setTotime(String totime) {
        this.totime = totime;
    }

    public String getMax_members() {
        return max_members;
    }

    public void setMax_members(String max_members) {
        this.max_members = max_members;
    }

    public String getCurmembers() {
        return curmembers;
    }

    public void setCurmembers(String curmembers) {
        this.curmembers = curmembers;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getClubname() {
        return clubname;
    }

    public void setClubname(String clubname) {
        this.clubname = clubname;
    }

    public String getArena_name() {
        return arena_name;
    }

    public void setArena_name(String arena_name) {
        this.arena_name = arena_name;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getWaiting() {
        return waiting;
    }

    public void setWaiting(String waiting) {
        this.waiting = waiting;
    }

    public String getShow_hour() {
        return show_hour;
    }

    public void setShow_hour(String show_hour) {
        this.show_hour = show_hour;
    }

    public String getShow_daytm() {
        return show_daytm;
    }

    public void setShow_daytm(String show_daytm) {
        this.show_daytm = show_daytm;
    }

    public String getFullurl() {
        return fullurl;
    }

    public void setFullurl(String fullurl) {
        this.fullurl = fullurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getShow_fromtime_hour() {
        return show_fromtime_hour;
    }

    public void setShow_fromtime_hour(String show_fromtime_hour) {
        this.show_fromtime_hour = show_fromtime_hour;
    }

    public String getShow_fromtime_minute() {
        return show_fromtime_minute;
    }

    public void setShow_fromtime_minute(String show_fromtime_minute) {
        this.show_fromtime_minute = show_fromtime_minute;
    }

    public String getShow_totime() {
        return show_totime;
    }

    public void setShow_totime(String show_totime) {
        this.show_totime = show_totime;
    }

    public String getShow_totime_hour() {
        return show_totime_hour;
    }

    public void setShow_totime_hour(String show_totime_hour) {
        this.show_totime_hour = show_totime_hour;
    }

    public String getShow_totime_minute() {
        return show_totime_minute;
    }

    public void setShow_totime_minute(String show_totime_minute) {
        this.show_totime_minute = show_totime_minute;
    }

    public String getShow_max_members() {
        return show_max_members;
    }

    public void setShow_max_members(String show_max_members) {
        this.show_max_members = show_max_members;
    }

    public String getShow_waiting() {
        return show_waiting;
    }

    public void setShow_waiting(String show_waiting) {
        this.show_waiting = show_waiting;
    }

    public String getMurl() {
        return murl;
    }

    public void setMurl(String murl) {
        this.murl = murl;
    }

    /**
     * Returns the stored list, not a copy, and returns null when setMembers was never called.
     */
    public ArrayList<MemberInfoEntity> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<MemberInfoEntity> members) {
        this.members = members;
    }

    public int getSportclub_activity_state() {
        return sportclub_activity_state;
    }

    public void setSportclub_activity_state(int sportclub_activity_state) {
        this.sportclub_activity_state = sportclub_activity_state;
    }

    public String getShow_sportclub_activity_state() {
        return show_sportclub_activity_state;
    }

    public void setShow_sportclub_activity_state(String show_sportclub_activity_state) {
        this.show_sportclub_activity_state = show_sportclub_activity_state;
    }
}

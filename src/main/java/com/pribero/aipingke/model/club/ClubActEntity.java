/*
 * Carries what is held about a single club activity in one serializable object. It has nested
 * club, arena, fine, manager and detail objects, lists of cost groups, friend names and manager
 * links, and many states and times kept as raw strings. None of the accessors convert, validate or
 * derive anything: each setter replaces one field and each getter returns it as stored. Lists and
 * nested objects are therefore shared with whoever set them.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;
import java.util.List;

/**
 * desc:俱乐部活动详情
 */

public class ClubActEntity implements Serializable {
    /**
     * Nested club object, returned as stored. It stays null until setClub is called, and nothing
     * here fills in a default.
     */
    private ClubInfoEntity club;
    private String title;
    private String show_time;
    private String show_state;
    /**
     * The accessors for memeber are getMemeber and setMemeber, so renaming this field alone would
     * not rename them, and renaming them would break their callers.
     */
    private String memeber;
    /**
     * Money is text, so an amount keeps whatever formatting it was given and is neither rounded
     * nor parsed here.
     */
    private String money;
    /**
     * is_signed, is_joined_club, canceled, counted and disable_cancel_join are states held as
     * String rather than boolean. No conversion happens here, so callers must compare the text
     * themselves, and an unset value is null.
     */
    private String is_signed;
    /**
     * Plain strings rather than member objects; the list instance is kept by reference.
     */
    private List<String> ball_friends;
    private String is_joined_club;
    private ClubFine fine;
    private String disable_cancel_join;
    /**
     * One entry per fee group, each with its own title and separate man and woman price strings as
     * held in ClubCost.
     */
    private List<ClubCost> cost;
    private String description;
    private ClubArena arena;
    private ClubActDetailEntity content;
    private String canceled;
    /**
     * The join and cancel times are all plain strings. This class neither parses them nor enforces
     * that beginjointime comes before closejointime.
     */
    private String beginjointime;
    private String closejointime;
    /**
     * curmembers holds a count as a String, so any arithmetic on it needs parsing first.
     * Integer.parseInt would throw on null or non-digit text.
     */
    private String counted  ;
    private String curmembers  ;
    private String leave_desc  ;
    private String close_canceljointime;
    private String canceljointime;
    /**
     * The display close time and its hour and minute parts are three separate fields. Setting one
     * does not update the others, so whoever fills them must keep them consistent.
     */
    private String show_closejointime;
    private String show_closejointime_hour;
    private String show_closejointime_minute;

    private String together_count;

    private ClubActManager manager;

    /**
     * waigua_forwoman and waigua_forman are independent Strings; setting one leaves the other as
     * it was.
     */
    private String waigua_forwoman;
    private String  waigua_forman;

    private String auth_desc;
    private String murl;
    /**
     * A list of ManagerActiEntity objects, held apart from the single murl string; nothing here
     * links the two.
     */
    private List<ManagerActiEntity> manager_url;

    private String sportclub_activity_state;

    public String getSportclub_activity_state() {
        return sportclub_activity_state;
    }

    public void setSportclub_activity_state(String sportclub_activity_state) {
        this.sportclub_activity_state = sportclub_activity_state;
    }

    public String getMurl() {
        return murl;
    }

    public void setMurl(String murl) {
        this.murl = murl;
    }

    public List<ManagerActiEntity> getManager_url() {
        return manager_url;
    }

    public void setManager_url(List<ManagerActiEntity> manager_url) {
        this.manager_url = manager_url;
    }

    public String getAuth_desc() {
        return auth_desc;
    }

    public void setAuth_desc(String auth_desc) {
        this.auth_desc = auth_desc;
    }

    public String getTogether_count() {
        return together_count;
    }

    public void setTogether_count(String together_count) {
        this.together_count = together_count;
    }

    public String getCanceljointime() {
        return canceljointime;
    }

    public void setCanceljointime(String canceljointime) {
        this.canceljointime = canceljointime;
    }

    /**
     * Returns the nested detail object itself, so edits made through it also change this
     * activity's state.
     */
    public ClubActDetailEntity getContent() {
        return content;
    }

    public void setContent(ClubActDetailEntity content) {
        this.content = content;
    }

    public String getBeginjointime() {
        return beginjointime;
    }

    public void setBeginjointime(String beginjointime) {
        this.beginjointime = beginjointime;
    }

    public String getCanceled() {
        return canceled;
    }

    public void setCanceled(String canceled) {
        this.canceled = canceled;
    }

    public String getClosejointime() {
        return closejointime;
    }

    public void setClosejointime(String closejointime) {
        this.closejointime = closejointime;
    }

    public String getClose_canceljointime() {
        return close_canceljointime;
    }

    public void setClose_canceljointime(String close_canceljointime) {
        this.close_canceljointime = close_canceljointime;
    }

    public String getCounted() {
        return counted;
    }

    public void setCounted(String counted) {
        this.counted = counted;
    }

    public String getCurmembers() {
        return curmembers;
    }

    public void setCurmembers(String curmembers) {
        this.curmembers = curmembers;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDisable_cancel_join() {
        return disable_cancel_join;
    }

    public void setDisable_cancel_join(String disable_cancel_join) {
        this.disable_cancel_join = disable_cancel_join;
    }

    public String getIs_joined_club() {
        return is_joined_club;
    }

    public void setIs_joined_club(String is_joined_club) {
        this.is_joined_club = is_joined_club;
    }

    public String getIs_signed() {
        return is_signed;
    }

    public void setIs_signed(String is_signed) {
        this.is_signed = is_signed;
    }

    public String getLeave_desc() {
        return leave_desc;
    }

    public void setLeave_desc(String leave_desc) {
        this.leave_desc = leave_desc;
    }

    public String getMemeber() {
        return memeber;
    }

    public void setMemeber(String memeber) {
        this.memeber = memeber;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getShow_closejointime() {
        return show_closejointime;
    }

    public void setShow_closejointime(String show_closejointime) {
        this.show_closejointime = show_closejointime;
    }

    public String getShow_closejointime_hour() {
        return show_closejointime_hour;
    }

    public void setShow_closejointime_hour(String show_closejointime_hour) {
        this.show_closejointime_hour = show_closejointime_hour;
    }

    public String getShow_closejointime_minute() {
        return show_closejointime_minute;
    }

    public void setShow_closejointime_minute(String show_closejointime_minute) {
        this.show_closejointime_minute = show_closejointime_minute;
    }

    public String getShow_state() {
        return show_state;
    }

    public void setShow_state(String show_state) {
        this.show_state = show_state;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }



    public ClubInfoEntity getClub() {
        return club;
    }

    public void setClub(ClubInfoEntity club) {
        this.club = club;
    }

    public List<String> getBall_friends() {
        return ball_friends;
    }

    public void setBall_friends(List<String> ball_friends) {
        this.ball_friends = ball_friends;
    }

    public List<ClubCost> getCost() {
        return cost;
    }

    public void setCost(List<ClubCost> cost) {
        this.cost = cost;
    }

    public ClubFine getFine() {
        return fine;
    }

    public void setFine(ClubFine fine) {
        this.fine = fine;
    }

    public ClubArena getArena() {
        return arena;
    }

    public void setArena(ClubArena arena) {
        this.arena = arena;
    }

    public ClubActManager getManager() {
        return manager;
    }

    public void setManager(ClubActManager manager) {
        this.manager = manager;
    }

    public String getWaigua_forwoman() {
        return waigua_forwoman;
    }

    public void setWaigua_forwoman(String waigua_forwoman) {
        this.waigua_forwoman = waigua_forwoman;
    }

    public String getWaigua_forman() {
        return waigua_forman;
    }

    public void setWaigua_forman(String waigua_forman) {
        this.waigua_forman = waigua_forman;
    }
}

/*
 * Holds one entry in a club's activity list, combining venue, timing, capacity, distance and
 * member details. It also carries two state pairs: a text state beside an int statecode, and a
 * text enroll beside an int enrollcode. The accessors only store and read, so each text-and-code
 * pair is only as consistent as the code that sets both halves.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * desc:俱乐部活动列表
 */

public class ClubEventEntity implements Serializable {
    /**
     * activity_id and cid are text identifiers. This class keeps no reference to a club object,
     * only the cid string.
     */
    private String activity_id;
    private String cid;
    private String title;
    private String arenaname;
    private String desc;
    private String arenaid;
    /**
     * max_members and curmembers are counts held as Strings, so a fullness check comparing
     * curmembers with max_members needs both parsed first, and either may be null.
     */
    private String max_members;
    private String curmembers;
    private String distance;
    private String url;
    /**
     * A list of member objects stored by reference; null and an empty list are distinct states
     * here.
     */
    private ArrayList<MemberInfoEntity> memberInfo;
    private String show_day;
    /**
     * show_day, show_fromtime and show_totime are separate display strings, and no check ties the
     * end time to the start.
     */
    private String show_fromtime;
    private String show_totime;
    private String state;
    /**
     * Primitive ints default to 0, so an unset code cannot be told apart from a real 0 value.
     */
    private int statecode;
    private int enrollcode;
    private String enroll;

    public String getEnroll() {
        return enroll;
    }

    public void setEnroll(String enroll) {
        this.enroll = enroll;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArenaname() {
        return arenaname;
    }

    public void setArenaname(String arenaname) {
        this.arenaname = arenaname;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getArenaid() {
        return arenaid;
    }

    public void setArenaid(String arenaid) {
        this.arenaid = arenaid;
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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    public ArrayList<MemberInfoEntity> getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(ArrayList<MemberInfoEntity> memberInfo) {
        this.memberInfo = memberInfo;
    }

    public String getShow_fromtime() {
        return show_fromtime;
    }

    public void setShow_fromtime(String show_fromtime) {
        this.show_fromtime = show_fromtime;
    }

    public String getShow_totime() {
        return show_totime;
    }

    public void setShow_totime(String show_totime) {
        this.show_totime = show_totime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getStatecode() {
        return statecode;
    }

    public void setStatecode(int statecode) {
        this.statecode = statecode;
    }

    public int getEnrollcode() {
        return enrollcode;
    }

    public void setEnrollcode(int enrollcode) {
        this.enrollcode = enrollcode;
    }
}

/*
 * Holds a flattened activity list item that repeats the fields of ClubEventEntity and adds club
 * identity (cid, clubname, logo, subdomain). It also adds member and group text, a date type, an
 * image and manager markers, so each item carries its club details itself rather than through a
 * nested club object. All state is plain fields with pass-through accessors, and no field is
 * computed from another.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * desc:俱乐部活动列表项目
 */

public class ClubEventListEntity implements Serializable {
    /**
     * Public constants 1 and 0. Being static, they belong to the class rather than to any item,
     * and Java serialization does not write them.
     */
    public final static int TITLE = 1;
    public final static int CONTENT = 0;
    private String activity_id;
    private String title;
    private String arenaname;
    private String desc;
    private String arenaid;
    private String max_members;
    private String curmembers;
    private String distance;
    private String url;
    private ArrayList<MemberInfoEntity> memberInfo;
    private String show_day;
    private String show_fromtime;
    private String show_totime;
    /**
     * state and statecode, like enroll and enrollcode, are independent text and int fields.
     * Setting one half leaves the other unchanged, and the int halves read 0 until set.
     */
    private String state;
    private int statecode;
    private int enrollcode;
    private String cid;
    private String clubname;
    private String logo;
    private String subdomain;
    /**
     * is_manager (int) and manager (boolean) are two separate fields with no link here.
     * setIs_manager does not change isManager, and setManager does not change getIs_manager, so
     * code that fills one must also fill the other if both are read.
     */
    private int is_manager;
    /**
     * members is a single String, unlike memberInfo, which is a list of MemberInfoEntity; the two
     * are stored independently.
     */
    private String members;
    /**
     * An int with no range check; an item never given a date type reports 0.
     */
    private int dateType;
    private String grouptitle;
    private boolean manager;
    private String enroll;
    /**
     * Image reference held as text; nothing here checks its form.
     */
    private String indeximage;

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getClubname() {
        return clubname;
    }

    public void setClubname(String clubname) {
        this.clubname = clubname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }


    public String getSubdomain() {
        return subdomain;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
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

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getGrouptitle() {
        return grouptitle;
    }

    public void setGrouptitle(String grouptitle) {
        this.grouptitle = grouptitle;
    }

    /**
     * Named isManager following the JavaBeans convention for boolean properties. It reads the
     * boolean manager field, not is_manager.
     */
    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public String getEnroll() {
        return enroll;
    }

    public void setEnroll(String enroll) {
        this.enroll = enroll;
    }

    public String getIndeximage() {
        return indeximage;
    }

    public void setIndeximage(String indeximage) {
        this.indeximage = indeximage;
    }
}

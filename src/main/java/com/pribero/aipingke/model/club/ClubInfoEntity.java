/*
 * Flat serializable record of one club, with eight string fields and two int fields. Each getter
 * returns the stored value and each setter replaces it, with no validation or derived values.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * 俱乐部信息
 */
public class ClubInfoEntity implements Serializable {

    private String cid;
    private String clubname;
    private String indeximage;
    /**
     * Counts such as membercount and actperweek are text rather than numbers, so sorting or
     * arithmetic needs parsing by the caller, and an empty or null string passes through
     * untouched.
     */
    private String membercount;
    private String state;
    private String about;
    private String url;
    private String actperweek;
    /**
     * The two int fields default to 0 on a fresh instance, which cannot be told apart from a 0 set
     * explicitly.
     */
    private int max_waigua;
    private int is_manager;

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class layout; adding,
     * removing or retyping a field makes earlier serialized copies fail to load.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActperweek() {
        return actperweek;
    }

    public void setActperweek(String actperweek) {
        this.actperweek = actperweek;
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

    public String getIndeximage() {
        return indeximage;
    }

    public void setIndeximage(String indeximage) {
        this.indeximage = indeximage;
    }

    public String getMembercount() {
        return membercount;
    }

    public void setMembercount(String membercount) {
        this.membercount = membercount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getMax_waigua() {
        return max_waigua;
    }

    public void setMax_waigua(int max_waigua) {
        this.max_waigua = max_waigua;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

}

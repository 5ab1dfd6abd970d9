/*
 * Groups a sign-up list: detail holds members split by group in an ApplyPersonDetail, and four
 * counters sit beside it. The counters are text, not ints, so comparing curmembers with
 * max_members needs parsing first; compared as strings, "9" would rank above "10".
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * The sign-up list of an activity: members by group and the counts.
 */
public class ApplyPerson implements Serializable {

    /**
     * Null until set; nothing here keeps its member count in step with curmembers.
     */
    private ApplyPersonDetail detail;
    private String curmembers;
    private String female;
    private String male;
    private String max_members;

    public ApplyPersonDetail getDetail() {
        return detail;
    }

    public void setDetail(ApplyPersonDetail detail) {
        this.detail = detail;
    }

    public String getCurmembers() {
        return curmembers;
    }

    public void setCurmembers(String curmembers) {
        this.curmembers = curmembers;
    }

    public String getFemale() {
        return female;
    }

    public void setFemale(String female) {
        this.female = female;
    }

    public String getMale() {
        return male;
    }

    public void setMale(String male) {
        this.male = male;
    }

    public String getMax_members() {
        return max_members;
    }

    public void setMax_members(String max_members) {
        this.max_members = max_members;
    }
}

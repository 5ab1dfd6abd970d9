/*
 * Minimal club summary holding id, name and logo strings; ClubEventListRet holds one as its club
 * part. Each field stays null until its setter runs.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

public class ClubEventListClubEnity implements Serializable {
    private String cid;
    private String clubname;
    private String logo;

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
}

/*
 * Carries a list of ClubInfoEntity and an authcode string in one serializable bean with plain
 * accessors.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;
import java.util.List;

public class QQActivate implements Serializable {
    private List<ClubInfoEntity> clubList;

    /**
     * Stored and returned as given, with no check for null or empty, and written out with the
     * object whenever it is serialized.
     */
    private String authcode;

    public void setClubList(List<ClubInfoEntity> clubList) {
        this.clubList = clubList;
    }

    public List<ClubInfoEntity> getClubList() {
        return this.clubList;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public String getAuthcode() {
        return this.authcode;
    }

}

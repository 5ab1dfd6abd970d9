/*
 * Wraps one ClubInfoEntity as data; getData returns it as stored, or null if setData was never
 * called.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

public class SportClubDeatil implements Serializable{
    private ClubInfoEntity data;

    public ClubInfoEntity getData() {
        return data;
    }

    public void setData(ClubInfoEntity data) {
        this.data = data;
    }
}

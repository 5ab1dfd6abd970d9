/*
 * Wraps a single ArrayList of RecentEntity; getData returns the same reference setData received,
 * or null if it was never set.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;
import java.util.ArrayList;

public class RecentDataEntity implements Serializable {
    private ArrayList<RecentEntity> data;

    public ArrayList<RecentEntity> getData() {
        return data;
    }

    public void setData(ArrayList<RecentEntity> data) {
        this.data = data;
    }

}

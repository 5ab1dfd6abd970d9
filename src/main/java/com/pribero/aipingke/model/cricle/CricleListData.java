/*
 * Carries two separate lists of CricleListEntity, myGroup and allGroup; nothing here links them,
 * so one entry may appear in both, and each getter returns the stored list itself.
 */
package com.pribero.aipingke.model.cricle;

import java.io.Serializable;
import java.util.List;

public class CricleListData implements Serializable{

    private List<CricleListEntity> myGroup;
    private List<CricleListEntity> allGroup;

    public List<CricleListEntity> getMyGroup() {
        return myGroup;
    }

    public void setMyGroup(List<CricleListEntity> myGroup) {
        this.myGroup = myGroup;
    }

    public List<CricleListEntity> getAllGroup() {
        return allGroup;
    }

    public void setAllGroup(List<CricleListEntity> allGroup) {
        this.allGroup = allGroup;
    }
}

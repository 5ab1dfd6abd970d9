/*
 * Holds one page of club event results in a plain serializable bean: two event lists, one list of
 * local entries, an advertisement and three int values. Each is set and read through a paired
 * accessor, with no logic between them.
 */
package com.pribero.aipingke.model.club;

import com.pribero.aipingke.model.localservices.LocalEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClubEventRet implements Serializable{

    /**
     * Defaults to 0 until setPage is called, and nothing here checks its range.
     */
    private int page;

    private EventAdvertiseEntity advertise;
    private int flag;
    private int nflag;

    /**
     * Declared as ArrayList rather than List, so setAuth and setNearby accept only ArrayList
     * instances, while around below takes any List.
     */
    private ArrayList<ClubEventListEntity> auth;

    private ArrayList<ClubEventListEntity> nearby;

    private List<LocalEntity> around;

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this object's
     * contents; it is null until set.
     */
    public ArrayList<ClubEventListEntity> getAuth() {
        return auth;
    }

    public void setAuth(ArrayList<ClubEventListEntity> auth) {
        this.auth = auth;
    }

    public ArrayList<ClubEventListEntity> getNearby() {
        return nearby;
    }

    public void setNearby(ArrayList<ClubEventListEntity> nearby) {
        this.nearby = nearby;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public EventAdvertiseEntity getAdvertise() {
        return advertise;
    }

    public void setAdvertise(EventAdvertiseEntity advertise) {
        this.advertise = advertise;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getNflag() {
        return nflag;
    }

    public void setNflag(int nflag) {
        this.nflag = nflag;
    }

    public List<LocalEntity> getAround() {
        return around;
    }

    public void setAround(List<LocalEntity> around) {
        this.around = around;
    }
}

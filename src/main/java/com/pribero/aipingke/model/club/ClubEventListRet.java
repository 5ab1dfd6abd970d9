/*
 * Bundles a club summary, a list of ClubEventEntity activities and a PageEntity value. Each is
 * stored by reference and stays null until set, so callers must check a part before using it.
 */
package com.pribero.aipingke.model.club;

import com.pribero.aipingke.model.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ClubEventListRet implements Serializable {
    private ClubEventListClubEnity club;
    private ArrayList<ClubEventEntity> activity;
    private PageEntity pages;

    public ArrayList<ClubEventEntity> getActivity() {
        return activity;
    }

    public void setActivity(ArrayList<ClubEventEntity> activity) {
        this.activity = activity;
    }

    public PageEntity getPages() {
        return pages;
    }

    public void setPages(PageEntity pages) {
        this.pages = pages;
    }

    public ClubEventListClubEnity getClub() {
        return club;
    }

    public void setClub(ClubEventListClubEnity club) {
        this.club = club;
    }
}

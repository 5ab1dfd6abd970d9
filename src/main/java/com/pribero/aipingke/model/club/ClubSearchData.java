/*
 * Pairs a list of ClubEventListEntity results with a PageEntity named pages; both are null until
 * set.
 */
package com.pribero.aipingke.model.club;

import com.pribero.aipingke.model.PageEntity;

import java.io.Serializable;
import java.util.List;

public class ClubSearchData implements Serializable {
    private List<ClubEventListEntity> data;

    private PageEntity pages;

    /**
     * The list is stored as passed, so later changes the caller makes to it show through getData.
     */
    public void setData(List<ClubEventListEntity> data) {
        this.data = data;
    }

    public List<ClubEventListEntity> getData() {
        return this.data;
    }

    public void setPages(PageEntity pages) {
        this.pages = pages;
    }

    public PageEntity getPages() {
        return this.pages;
    }

}

/*
 * Wraps a list of ClubMapEntity items with a PageEntity, stored and returned as given through
 * plain accessors.
 */
package com.pribero.aipingke.model.club;

import com.pribero.aipingke.model.PageEntity;

import java.io.Serializable;
import java.util.List;

public class GysmnaiumData implements Serializable {
    /**
     * Both fields start null, so an unset list differs from an empty one and callers must check
     * for null before iterating.
     */
    private PageEntity pages;

    private List<ClubMapEntity> list;

    public void setPages(PageEntity pages) {
        this.pages = pages;
    }

    public PageEntity getPages() {
        return this.pages;
    }

    public void setList(List<ClubMapEntity> list) {
        this.list = list;
    }

    public List<ClubMapEntity> getList() {
        return this.list;
    }

}

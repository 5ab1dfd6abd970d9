/*
 * Pairs one page of trailer entries with its paging data. The getters return the stored list and
 * page objects themselves, so both stay null until they are set and any change made through them
 * is shared with callers.
 */
package com.pribero.aipingke.model.event;

import com.pribero.aipingke.model.PageEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of match trailers.
 */
public class MoreTrailerListEntity implements Serializable {

    private ArrayList<TrailerEntity> list;
    private PageEntity page;

    public ArrayList<TrailerEntity> getList() {
        return list;
    }

    public void setList(ArrayList<TrailerEntity> list) {
        this.list = list;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }
}

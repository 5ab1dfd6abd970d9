/*
 * One page of further videos: the news items for the page, paging state, and a list of nearby
 * local entries.
 */
package com.pribero.aipingke.model.video;

import com.pribero.aipingke.model.News;
import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.localservices.LocalEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoreViedoEntity implements Serializable {
    private PageEntity page;
    private ArrayList<News> list;
    /**
     * Filled separately from list and may be null when the source has no nearby entries.
     */
    private List<LocalEntity> around;

    public List<LocalEntity> getAround() {
        return around;
    }

    public void setAround(List<LocalEntity> around) {
        this.around = around;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public ArrayList<News> getList() {
        return list;
    }

    public void setList(ArrayList<News> list) {
        this.list = list;
    }
}

/*
 * Pairs one page of video browse history entries with paging data. The list and page are stored
 * and returned by reference and are null until their setters run.
 */
package com.pribero.aipingke.model.me;

import com.pribero.aipingke.model.PageEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of browsed videos.
 */
public class RetBrowseVideoEntity implements Serializable {

    private ArrayList<BrowseVideoEntity> list;
    private PageEntity page;

    public ArrayList<BrowseVideoEntity> getList() {
        return list;
    }

    public void setList(ArrayList<BrowseVideoEntity> list) {
        this.list = list;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }
}

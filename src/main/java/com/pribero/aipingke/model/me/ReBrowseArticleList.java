/*
 * Pairs one page of article browse history entries with its paging data. Both getters return the
 * stored objects themselves, so a caller that changes the list changes this page too.
 */
package com.pribero.aipingke.model.me;

import com.pribero.aipingke.model.PageEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of browsed articles.
 */
public class ReBrowseArticleList implements Serializable {

    private ArrayList<BrowseArticleEntity> list;
    private PageEntity page;

    public ArrayList<BrowseArticleEntity> getList() {
        return list;
    }

    public void setList(ArrayList<BrowseArticleEntity> list) {
        this.list = list;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }
}

/*
 * Pairs one page of collected items, each a News object, with its paging data. Both fields are
 * returned by reference and are null until set.
 */
package com.pribero.aipingke.model.me;

import com.pribero.aipingke.model.News;
import com.pribero.aipingke.model.PageEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of collected items.
 */
public class RetFavoritesList implements Serializable {

    private ArrayList<News> list;
    private PageEntity page;

    public ArrayList<News> getList() {
        return list;
    }

    public void setList(ArrayList<News> list) {
        this.list = list;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }
}

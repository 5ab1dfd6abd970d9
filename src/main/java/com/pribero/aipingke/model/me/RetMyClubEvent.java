/*
 * Pairs one page of club activity entries with paging data. The list is typed as List rather than
 * ArrayList, and both fields are returned by reference and are null until set.
 */
package com.pribero.aipingke.model.me;

import com.pribero.aipingke.model.PageEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A page of the user club activities.
 */
public class RetMyClubEvent implements Serializable {

    private List<MyClubEventEntity> list;
    private PageEntity page;

    public List<MyClubEventEntity> getList() {
        return list;
    }

    public void setList(List<MyClubEventEntity> list) {
        this.list = list;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }
}

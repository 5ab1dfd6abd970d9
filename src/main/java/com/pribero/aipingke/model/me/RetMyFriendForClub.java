/*
 * Pairs one page of club friend rows with paging data. The List and the page are returned as the
 * same objects that were set, and are null before that.
 */
package com.pribero.aipingke.model.me;

import com.pribero.aipingke.model.PageEntity;
import java.io.Serializable;
import java.util.List;

/**
 * A page of club friends.
 */
public class RetMyFriendForClub implements Serializable {

    private List<MyClubFriendEntity> list;
    private PageEntity page;

    public List<MyClubFriendEntity> getList() {
        return list;
    }

    public void setList(List<MyClubFriendEntity> list) {
        this.list = list;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }
}

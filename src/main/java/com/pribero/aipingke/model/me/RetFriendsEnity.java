/*
 * Carries one page of friend rows with its paging data and an int count of new requests, each
 * returned exactly as it was set.
 */
package com.pribero.aipingke.model.me;

import com.pribero.aipingke.model.PageEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of friends and the count of new requests.
 */
public class RetFriendsEnity implements Serializable {

    /**
     * apply_count defaults to 0, so a response that never sets it reads as having no new requests.
     */
    private int apply_count;
    private ArrayList<FriendEntity> list;
    private PageEntity page;

    public int getApply_count() {
        return apply_count;
    }

    public void setApply_count(int apply_count) {
        this.apply_count = apply_count;
    }

    public ArrayList<FriendEntity> getList() {
        return list;
    }

    public void setList(ArrayList<FriendEntity> list) {
        this.list = list;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }
}

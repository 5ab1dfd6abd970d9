/*
 * Pairs one page of replies to the user with paging data. Both fields are returned by reference
 * and read as null until set.
 */
package com.pribero.aipingke.model.me;

import com.pribero.aipingke.model.PageEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of replies to the user.
 */
public class RetUserReplyComment implements Serializable {

    private ArrayList<UserReplyCommentEntity> list;
    private PageEntity page;

    public ArrayList<UserReplyCommentEntity> getList() {
        return list;
    }

    public void setList(ArrayList<UserReplyCommentEntity> list) {
        this.list = list;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }
}

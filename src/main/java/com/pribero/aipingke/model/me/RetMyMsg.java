/*
 * Pairs one page of messages with its paging data. Both getters return the stored objects, so
 * clearing the returned list empties this page.
 */
package com.pribero.aipingke.model.me;

import com.pribero.aipingke.model.PageEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of messages.
 */
public class RetMyMsg implements Serializable {

    private ArrayList<MyMsgEntity> list;
    private PageEntity page;

    public ArrayList<MyMsgEntity> getList() {
        return list;
    }

    public void setList(ArrayList<MyMsgEntity> list) {
        this.list = list;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }
}

/*
 * Pairs one page of wallet transactions with paging data. The list and page are kept by reference
 * and stay null until their setters run.
 */
package com.pribero.aipingke.model.me;

import com.pribero.aipingke.model.PageEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of wallet transactions.
 */
public class RetTransactionDetail implements Serializable {

    private ArrayList<TransactionDetailEntity> list;
    private PageEntity page;

    public ArrayList<TransactionDetailEntity> getList() {
        return list;
    }

    public void setList(ArrayList<TransactionDetailEntity> list) {
        this.list = list;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }
}

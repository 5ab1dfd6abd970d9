/*
 * Wraps one page of payment rows with the int page and count; both ints read 0 until set, and data
 * is returned without copying.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;
import java.util.List;

/**
 * A page of club payments: the rows, page and count.
 */
public class ClubUserPayOrderData implements Serializable {

    private List<ClubUserPayOrder> data;
    /**
     * Nothing here ties count to data.size(), so the two can differ.
     */
    private int count;
    private int page;

    public List<ClubUserPayOrder> getData() {
        return data;
    }

    public void setData(List<ClubUserPayOrder> data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}

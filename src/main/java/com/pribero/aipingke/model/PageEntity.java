/*
 * Holds the paging state of a list answer as three ints and the next link. The ints read 0 when
 * missing, so a reader should not assume that 0 pages means an empty list.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * Paging of a list answer: current page, page count, item count and the next page link
 * ("#" when there is none).
 */
public class PageEntity implements Serializable {

    /**
     * For example, curpage 3 with pagetotal 3 is the last page, while curpage 2 with pagetotal 3
     * has one more page to load.
     */
    private int pagetotal;
    private int curpage;
    private int total;
    /**
     * The next link is a String that stays null when absent, so a reader should check for null as
     * well as the "#" marker.
     */
    private String next;

    public int getPagetotal() {
        return pagetotal;
    }

    public void setPagetotal(int pagetotal) {
        this.pagetotal = pagetotal;
    }

    public int getCurpage() {
        return curpage;
    }

    public void setCurpage(int curpage) {
        this.curpage = curpage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }
}

/*
 * Pairs one page of CouponEntity items, held in a concrete ArrayList, with PageEntity paging data.
 * Both fields stay null until their setters run.
 */
package com.pribero.aipingke.model.store;

import com.pribero.aipingke.model.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的优惠券返回实体类
 */

public class RetCouponList implements Serializable {

    private ArrayList<CouponEntity> data;
    private PageEntity pages;

    public ArrayList<CouponEntity> getData() {
        return data;
    }

    public void setData(ArrayList<CouponEntity> data) {
        this.data = data;
    }

    public PageEntity getPages() {
        return pages;
    }

    public void setPages(PageEntity pages) {
        this.pages = pages;
    }
}

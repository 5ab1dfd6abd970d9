/*
 * Pairs one page of AreaObjEntity address entries, held in a concrete ArrayList, with PageEntity
 * paging data. Both fields are null until set, and the getters return the stored objects.
 */
package com.pribero.aipingke.model.store;

import com.pribero.aipingke.model.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收货地址的实体类
 */

public class StoreAddressList implements Serializable {

    private ArrayList<AreaObjEntity> data;
    private PageEntity pages;

    public ArrayList<AreaObjEntity> getData() {
        return data;
    }

    public void setData(ArrayList<AreaObjEntity> data) {
        this.data = data;
    }

    public PageEntity getPages() {
        return pages;
    }

    public void setPages(PageEntity pages) {
        this.pages = pages;
    }

}

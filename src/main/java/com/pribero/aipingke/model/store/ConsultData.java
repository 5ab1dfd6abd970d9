/*
 * Pairs one page of ConsultEntity items with PageEntity paging data. Both fields stay null until
 * their setters run, and getData returns the stored list itself.
 */
package com.pribero.aipingke.model.store;

import com.pribero.aipingke.model.PageEntity;

import java.io.Serializable;
import java.util.List;

public class ConsultData implements Serializable {

    private List<ConsultEntity> data;
    private PageEntity pages;

    public List<ConsultEntity> getData() {
        return data;
    }

    public void setData(List<ConsultEntity> data) {
        this.data = data;
    }

    public PageEntity getPages() {
        return pages;
    }

    public void setPages(PageEntity pages) {
        this.pages = pages;
    }
}

/*
 * Pairs a list of CollectCricleEntity records with a PageEntity so one Serializable object carries
 * both; each field starts null and each setter stores the reference as given.
 */
package com.pribero.aipingke.model.cricle;

import com.pribero.aipingke.model.PageEntity;

import java.io.Serializable;
import java.util.List;

public class CollectCricleData implements Serializable{
    private List<CollectCricleEntity> articles;
    private PageEntity page;

    public List<CollectCricleEntity> getArticles() {
        return articles;
    }

    public void setArticles(List<CollectCricleEntity> articles) {
        this.articles = articles;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }
}

/*
 * Holds one page of a news tab as plain fields with get and set pairs. Nothing is computed or
 * checked, so every getter hands back exactly the reference last set, or null if none was. The
 * lists are returned without copying, so a caller that adds to getNewsList() changes the list this
 * entity holds.
 */
package com.pribero.aipingke.model;

import com.pribero.aipingke.model.home.SearchInfoEntity;
import com.pribero.aipingke.model.localservices.LocalEntity;
import com.pribero.aipingke.model.video.BarrageListEntity;
import com.pribero.aipingke.model.video.VideoSpecial;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a news tab: news, slides, live rooms, local services, search info and paging.
 */
public class TopNewEntity implements Serializable {

    private ArrayList<News> newsList;
    private List<LocalEntity> around;
    /**
     * Kept as text as given; nothing here parses or checks it.
     */
    private String havingid;
    /**
     * Paging state for this page; null until set, so code that asks for the next page must check
     * it first.
     */
    private PageEntity page;
    private ArrayList<VideoSpecial> slideImage;
    private ArrayList<BarrageListEntity> videoliveInfo;
    private SearchInfoEntity searchInfo;

    public ArrayList<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<News> newsList) {
        this.newsList = newsList;
    }

    public List<LocalEntity> getAround() {
        return around;
    }

    public void setAround(List<LocalEntity> around) {
        this.around = around;
    }

    public String getHavingid() {
        return havingid;
    }

    public void setHavingid(String havingid) {
        this.havingid = havingid;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public ArrayList<VideoSpecial> getSlideImage() {
        return slideImage;
    }

    public void setSlideImage(ArrayList<VideoSpecial> slideImage) {
        this.slideImage = slideImage;
    }

    public ArrayList<BarrageListEntity> getVideoliveInfo() {
        return videoliveInfo;
    }

    public void setVideoliveInfo(ArrayList<BarrageListEntity> videoliveInfo) {
        this.videoliveInfo = videoliveInfo;
    }

    public SearchInfoEntity getSearchInfo() {
        return searchInfo;
    }

    public void setSearchInfo(SearchInfoEntity searchInfo) {
        this.searchInfo = searchInfo;
    }
}

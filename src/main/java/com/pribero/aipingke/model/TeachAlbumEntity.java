/*
 * Groups a teaching album's base info, its page of videos and its paging state. The videos reuse
 * the News type, so each entry carries the same table and url fields.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A teaching video album: base info, videos and paging.
 */
public class TeachAlbumEntity implements Serializable {

    private AlbumBaseInfo baseInfo;
    private PageEntity page;
    /**
     * The field is declared as ArrayList, not List, so the setter accepts only an ArrayList.
     */
    private ArrayList<News> videoList;

    public AlbumBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(AlbumBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public ArrayList<News> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<News> videoList) {
        this.videoList = videoList;
    }
}

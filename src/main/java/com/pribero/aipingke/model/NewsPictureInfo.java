/*
 * Holds the shared details of a photo set: its kind, share data, favorite id, comment count and
 * adverts. No field is derived from another.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;
import java.util.List;

/**
 * Base info of a photo set: table, share data, favorite id, comment count and adverts.
 */
public class NewsPictureInfo implements Serializable {

    private List<NewsPictureImageEntity> ad;
    /**
     * The comment count is text here and is spelled commentscount, unlike the count field in
     * CommentData.
     */
    private String commentscount;
    /**
     * The favorite id is a String here, while CommentList keeps its favorite state as an int; the
     * two are not converted into each other.
     */
    private String favorites;
    private shareData share;
    /**
     * The kind is plain text; nothing here checks it against the News constants.
     */
    private String table;

    public List<NewsPictureImageEntity> getAd() {
        return ad;
    }

    public void setAd(List<NewsPictureImageEntity> ad) {
        this.ad = ad;
    }

    public String getCommentscount() {
        return commentscount;
    }

    public void setCommentscount(String commentscount) {
        this.commentscount = commentscount;
    }

    public String getFavorites() {
        return favorites;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public shareData getShare() {
        return share;
    }

    public void setShare(shareData share) {
        this.share = share;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }
}

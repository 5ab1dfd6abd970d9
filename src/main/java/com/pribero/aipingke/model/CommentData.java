/*
 * Wraps one page of a comment answer. The nested CommentList carries the hot and newest comment
 * lists and the favorite flag, and sits beside the ads, share data, total count and PageEntity
 * paging. No field is derived from another, and all stay null until set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of comments: the hot and the newest comments (in list), ads, share data,
 * the comment count and the page.
 */
public class CommentData implements Serializable {

    /**
     * A missing list leaves this null, so the hot and newest lists cannot be read without a null
     * check first.
     */
    private CommentList list;
    private List<NewsPictureImageEntity> ad;
    /**
     * The total is kept as text, so it must be parsed before any arithmetic and can disagree with
     * the sizes of the lists.
     */
    private String count;
    private PageEntity page;
    /**
     * The type is named shareData with a lowercase first letter, and is used as it stands.
     */
    private shareData share;

    public CommentList getList() {
        return list;
    }

    public void setList(CommentList list) {
        this.list = list;
    }

    public List<NewsPictureImageEntity> getAd() {
        return ad;
    }

    public void setAd(List<NewsPictureImageEntity> ad) {
        this.ad = ad;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public shareData getShare() {
        return share;
    }

    public void setShare(shareData share) {
        this.share = share;
    }

    /**
     * The comment lists of a page; isFavorites is the user's favorite id, 0 when not collected.
     */
    public static class CommentList implements Serializable {

        private List<CommentEntity> hot;
        // "default" is a Java keyword, so the field has another name; the getter and setter keep the
        // JSON key.
        private List<CommentEntity> defaultList;
        /**
         * As an int this reads 0 when the answer leaves it out, which is the same value that means
         * not collected.
         */
        private int isFavorites;

        public List<CommentEntity> getHot() {
            return hot;
        }

        public void setHot(List<CommentEntity> hot) {
            this.hot = hot;
        }

        public List<CommentEntity> getDefault() {
            return defaultList;
        }

        public void setDefault(List<CommentEntity> defaultList) {
            this.defaultList = defaultList;
        }

        public int getIsFavorites() {
            return isFavorites;
        }

        public void setIsFavorites(int isFavorites) {
            this.isFavorites = isFavorites;
        }
    }
}

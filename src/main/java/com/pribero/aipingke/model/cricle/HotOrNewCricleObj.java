/*
 * Bundles a list of ArticleEntity records, a list of VideoSpecial records, a PageEntity and a
 * maxscore string; fields start null and getters hand back the stored references.
 */
package com.pribero.aipingke.model.cricle;

import com.pribero.aipingke.model.PageEntity;
import com.pribero.aipingke.model.video.VideoSpecial;

import java.io.Serializable;
import java.util.ArrayList;

public class HotOrNewCricleObj implements Serializable {
    /**
     * Held as text; no code here derives it from article_list or checks it against those entries.
     */
    private String maxscore;
    private ArrayList<ArticleEntity> article_list;
    private ArrayList<VideoSpecial> ad_list;
    private PageEntity page;

    public ArrayList<VideoSpecial> getAd_list() {
        return ad_list;
    }

    public void setAd_list(ArrayList<VideoSpecial> ad_list) {
        this.ad_list = ad_list;
    }

    public PageEntity getPage() {
        return page;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public ArrayList<ArticleEntity> getArticle_list() {
        return article_list;
    }

    public void setArticle_list(ArrayList<ArticleEntity> article_list) {
        this.article_list = article_list;
    }

    public String getMaxscore() {
        return maxscore;
    }

    public void setMaxscore(String maxscore) {
        this.maxscore = maxscore;
    }
}

/*
 * Pairs one SearchConfEntity with a list of NewsPictureImageEntity records; either may be null if
 * never set, so both need a null check before use, and the list is returned without copying.
 */
package com.pribero.aipingke.model.home;

import com.pribero.aipingke.model.NewsPictureImageEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchInfoEntity implements Serializable {
    private SearchConfEntity searchConf;
    private ArrayList<NewsPictureImageEntity> searchAd;

    public SearchConfEntity getSearchConf() {
        return searchConf;
    }

    public void setSearchConf(SearchConfEntity searchConf) {
        this.searchConf = searchConf;
    }

    public ArrayList<NewsPictureImageEntity> getSearchAd() {
        return searchAd;
    }

    public void setSearchAd(ArrayList<NewsPictureImageEntity> searchAd) {
        this.searchAd = searchAd;
    }
}

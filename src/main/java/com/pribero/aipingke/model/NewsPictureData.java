/*
 * Pairs a photo set's base info with its list of photos. The two parts are set separately and both
 * stay null until set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;
import java.util.List;

/**
 * A news photo set: its base info and the photos.
 */
public class NewsPictureData implements Serializable {

    private NewsPictureInfo baseInfo;
    /**
     * The same picture type is used for photos and adverts, so entries here may carry an advert
     * flag.
     */
    private List<NewsPictureImageEntity> photosList;

    public NewsPictureInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(NewsPictureInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public List<NewsPictureImageEntity> getPhotosList() {
        return photosList;
    }

    public void setPhotosList(List<NewsPictureImageEntity> photosList) {
        this.photosList = photosList;
    }
}

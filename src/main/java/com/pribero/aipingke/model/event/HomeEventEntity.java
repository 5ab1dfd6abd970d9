/*
 * Groups three parts of one result: a HomeTrailerListEntity, a list of VideoSpecial records and a
 * list of VideoEntity records, each null until its setter runs.
 */
package com.pribero.aipingke.model.event;

import com.pribero.aipingke.model.video.VideoEntity;
import com.pribero.aipingke.model.video.VideoSpecial;

import java.util.ArrayList;

/**
 * Does not implement Serializable, unlike HomeTrailerListEntity, so it cannot be passed where a
 * Serializable value is required.
 */
public class HomeEventEntity {


    private HomeTrailerListEntity list;
    private ArrayList<VideoSpecial> slideImage;
    private ArrayList<VideoEntity> past;

    public ArrayList<VideoSpecial> getSlideImage() {
        return slideImage;
    }

    public void setSlideImage(ArrayList<VideoSpecial> slideImage) {
        this.slideImage = slideImage;
    }


    public HomeTrailerListEntity getList() {
        return list;
    }

    public void setList(HomeTrailerListEntity list) {
        this.list = list;
    }

    public ArrayList<VideoEntity> getPast() {
        return past;
    }

    public void setPast(ArrayList<VideoEntity> past) {
        this.past = past;
    }

}

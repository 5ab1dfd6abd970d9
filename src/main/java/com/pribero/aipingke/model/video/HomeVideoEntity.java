/*
 * Describes one block of a video page: a type and title, a link, and three content lists for slide
 * items, videos and local entries. Nothing ties type to which lists are filled, so any list may be
 * null and readers must check each one.
 */
package com.pribero.aipingke.model.video;

import com.pribero.aipingke.model.localservices.LocalEntity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A block of the video tab: its type, title, videos, slides and local services.
 */
public class HomeVideoEntity implements Serializable {

    private String type;
    /**
     * special and video are declared as ArrayList, which is serialisable. around is declared only
     * as List, so serialising works only if the list object stored there is serialisable too.
     */
    private ArrayList<VideoSpecial> special;
    private String title;
    private ArrayList<VideoEntity> video;
    private String url;
    private List<LocalEntity> around;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<VideoSpecial> getSpecial() {
        return special;
    }

    public void setSpecial(ArrayList<VideoSpecial> special) {
        this.special = special;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<VideoEntity> getVideo() {
        return video;
    }

    public void setVideo(ArrayList<VideoEntity> video) {
        this.video = video;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<LocalEntity> getAround() {
        return around;
    }

    public void setAround(List<LocalEntity> around) {
        this.around = around;
    }
}

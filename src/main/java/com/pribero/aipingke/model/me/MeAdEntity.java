/*
 * Groups two lists of NewsPictureImageEntity items, one under top and one under bottom, with plain
 * accessors. Nothing checks for null, so either list may be absent, and each getter returns the
 * stored list itself.
 */
package com.pribero.aipingke.model.me;

import com.pribero.aipingke.model.NewsPictureImageEntity;

import java.io.Serializable;
import java.util.List;

public class MeAdEntity implements Serializable {

    private List<NewsPictureImageEntity> top;
    private List<NewsPictureImageEntity> bottom;

    public List<NewsPictureImageEntity> getTop() {
        return top;
    }

    public void setTop(List<NewsPictureImageEntity> top) {
        this.top = top;
    }

    public List<NewsPictureImageEntity> getBottom() {
        return bottom;
    }

    public void setBottom(List<NewsPictureImageEntity> bottom) {
        this.bottom = bottom;
    }
}

/*
 * Wraps the hot player list; it is null until set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;
import java.util.List;

/**
 * The hot player list.
 */
public class StarData implements Serializable {

    private List<StarEntity> list;

    public List<StarEntity> getList() {
        return list;
    }

    public void setList(List<StarEntity> list) {
        this.list = list;
    }
}

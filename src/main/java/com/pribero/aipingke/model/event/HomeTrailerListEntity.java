/*
 * Splits TrailerEntity records into two lists, now and future; nothing here checks an entry's
 * dates or type, so which list holds an entry depends only on what the setters are given.
 */
package com.pribero.aipingke.model.event;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeTrailerListEntity implements Serializable{
    private ArrayList<TrailerEntity> now;
    private ArrayList<TrailerEntity> future;

    public ArrayList<TrailerEntity> getNow() {
        return now;
    }

    public void setNow(ArrayList<TrailerEntity> now) {
        this.now = now;
    }

    public ArrayList<TrailerEntity> getFuture() {
        return future;
    }

    public void setFuture(ArrayList<TrailerEntity> future) {
        this.future = future;
    }


}

/*
 * Pairs an event id with its show_sname display text as plain fields, both null until set.
 */
package com.pribero.aipingke.model.classifiction;

import java.io.Serializable;

/**
 * An event (league) of the classification.
 */
public class EventListEntity implements Serializable {

    /**
     * Kept as text, so matching ids means comparing with equals, not ==.
     */
    private String id;
    private String show_sname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShow_sname() {
        return show_sname;
    }

    public void setShow_sname(String show_sname) {
        this.show_sname = show_sname;
    }
}

/*
 * Holds a menu title and a selected flag; the only constructor takes both, so every instance
 * starts with a given title and state.
 */
package com.pribero.aipingke.model.classifiction;

import java.io.Serializable;

/**
 * One entry of the classification menu: its title and whether it starts selected.
 */
public class ClassificationMenuEntity implements Serializable {

    /**
     * Set only by the constructor in this class.
     */
    private boolean selected;
    private String title;

    public ClassificationMenuEntity(String title, boolean selected) {
        this.title = title;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

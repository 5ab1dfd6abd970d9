/*
 * Pairs one search text with an int id as plain fields; id reads 0 until set.
 */
package com.pribero.aipingke.model.classifiction;

import java.io.Serializable;

/**
 * One search history entry: its id and the search text.
 */
public class SearchHistoryEntity implements Serializable {

    private String text;
    /**
     * Nothing here keeps ids unique across entries.
     */
    private int id;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

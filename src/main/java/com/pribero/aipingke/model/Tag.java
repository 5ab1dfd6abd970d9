/*
 * Holds one tag-cloud entry; the constructor sets both the id and the text, and only the text has
 * accessors.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * One tag of the tag cloud: an id and the text shown.
 */
public class Tag implements Serializable {

    private int id;
    private String text;

    public Tag(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

/*
 * Wraps an upload answer: the nested Original holds the file url, and it is null until set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * Answer of an image upload; original holds the stored file url.
 */
public class ImageEntity implements Serializable {

    private Original original;

    public Original getOriginal() {
        return original;
    }

    public void setOriginal(Original original) {
        this.original = original;
    }
}

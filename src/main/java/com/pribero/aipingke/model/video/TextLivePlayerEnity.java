/*
 * Holds two lists of player entries, one for each side of a text live view.
 */
package com.pribero.aipingke.model.video;

import java.io.Serializable;
import java.util.ArrayList;

public class TextLivePlayerEnity implements Serializable {
    private ArrayList<PlayerEntity> left;
    /**
     * Either list may be null, independently of the other.
     */
    private ArrayList<PlayerEntity> right;

    public ArrayList<PlayerEntity> getLeft() {
        return left;
    }

    public void setLeft(ArrayList<PlayerEntity> left) {
        this.left = left;
    }

    public ArrayList<PlayerEntity> getRight() {
        return right;
    }

    public void setRight(ArrayList<PlayerEntity> right) {
        this.right = right;
    }
}

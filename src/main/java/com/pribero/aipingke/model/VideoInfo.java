/*
 * Holds one device video as plain fields, pairing its display name and file path with an in-memory
 * Bitmap thumbnail held by reference.
 */
package com.pribero.aipingke.model;

import android.graphics.Bitmap;
import java.io.Serializable;

/**
 * A video file found on the device: name, thumbnail and path.
 */
public class VideoInfo implements Serializable {

    private String displayName;
    /**
     * The getter returns the same Bitmap object, so recycling it elsewhere affects this entry too.
     */
    private Bitmap img;
    private String path;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

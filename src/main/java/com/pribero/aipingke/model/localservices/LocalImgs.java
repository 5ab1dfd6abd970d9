/*
 * Carries the settings of an image choosing request: count limits, whether the camera is allowed,
 * an upload address and two callback names.
 */
package com.pribero.aipingke.model.localservices;

import java.io.Serializable;

/**
 * An image choose request from a web page: upload url, how many, camera, JS callbacks.
 */
public class LocalImgs implements Serializable {

    /**
     * max and min default to 0 when unset and are stored as given, with no range check between
     * them.
     */
    private int max;
    private int min;
    private String onCancel;
    private String onChoose;
    private String uploadUrl;
    /**
     * camera defaults to false, so a request built without setCamera reads as not allowing the
     * camera.
     */
    private boolean camera;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public String getOnCancel() {
        return onCancel;
    }

    public void setOnCancel(String onCancel) {
        this.onCancel = onCancel;
    }

    public String getOnChoose() {
        return onChoose;
    }

    public void setOnChoose(String onChoose) {
        this.onChoose = onChoose;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public boolean isCamera() {
        return camera;
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }
}

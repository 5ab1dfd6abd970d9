/*
 * Serializable holder for three strings, arenaCreateUrl, onChoose and onCancel, each read and
 * written only through its own getter and setter. Nothing sets a default, so every field starts as
 * null until its setter runs.
 */
package com.pribero.aipingke.model.web;

import java.io.Serializable;

public class ChooseEntity implements Serializable {

    private String arenaCreateUrl;
    private String onChoose;
    private String onCancel;

    public String getArenaCreateUrl() {
        return arenaCreateUrl;
    }

    public void setArenaCreateUrl(String arenaCreateUrl) {
        this.arenaCreateUrl = arenaCreateUrl;
    }

    public String getOnChoose() {
        return onChoose;
    }

    public void setOnChoose(String onChoose) {
        this.onChoose = onChoose;
    }

    public String getOnCancel() {
        return onCancel;
    }

    public void setOnCancel(String onCancel) {
        this.onCancel = onCancel;
    }
}

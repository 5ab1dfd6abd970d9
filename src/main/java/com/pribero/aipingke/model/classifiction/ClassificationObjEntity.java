/*
 * Groups several classification catalogs into one serializable holder, together with a version
 * string. It only stores and hands back references and does no validation or copying. The getters
 * return the same objects and list that were set, so a caller's changes to them show through every
 * holder that shares them. Every field stays null until its setter runs.
 */
package com.pribero.aipingke.model.classifiction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分類模型管理類
 */
public class ClassificationObjEntity implements Serializable {

    private GameClassifaication game;
    private EventList event;
    private ArrayList<TeachClassificationList> tech;
    private StarClassificationEntity star;
    /**
     * Kept as text, and nothing in this class parses or compares it.
     */
    private String version;

    public GameClassifaication getGame() {
        return game;
    }

    public void setGame(GameClassifaication game) {
        this.game = game;
    }

    public EventList getEvent() {
        return event;
    }

    public void setEvent(EventList event) {
        this.event = event;
    }

    public ArrayList<TeachClassificationList> getTech() {
        return tech;
    }

    public void setTech(ArrayList<TeachClassificationList> tech) {
        this.tech = tech;
    }

    public StarClassificationEntity getStar() {
        return star;
    }

    public void setStar(StarClassificationEntity star) {
        this.star = star;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

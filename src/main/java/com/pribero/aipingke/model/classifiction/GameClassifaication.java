/*
 * Holds two lists of the same element type, gamecate and draws, as plain serializable state. Each
 * setter stores the caller's list itself, so later edits to that list change what the getter
 * returns.
 */
package com.pribero.aipingke.model.classifiction;

import java.io.Serializable;
import java.util.ArrayList;

public class GameClassifaication implements Serializable {

    private ArrayList<SuperClassificationEntity> gamecate;
    private ArrayList<SuperClassificationEntity> draws;

    public ArrayList<SuperClassificationEntity> getGamecate() {
        return gamecate;
    }

    public void setGamecate(ArrayList<SuperClassificationEntity> gamecate) {
        this.gamecate = gamecate;
    }

    public ArrayList<SuperClassificationEntity> getDraws() {
        return draws;
    }

    public void setDraws(ArrayList<SuperClassificationEntity> draws) {
        this.draws = draws;
    }
}

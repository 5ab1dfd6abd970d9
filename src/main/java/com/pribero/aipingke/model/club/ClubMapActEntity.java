/*
 * Groups an arena with two lists, activity and timer, into one serializable value; the setters
 * store the given references and the getters hand them back unchanged.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;
import java.util.List;

public class ClubMapActEntity implements Serializable {
    /**
     * Serializing this object succeeds only if the list, its ClubActList elements, the ClubArena
     * and the ClubTimer values are themselves serializable.
     */
    private List<ClubActList> activity;

    private ClubArena arena;

    private List<ClubTimer> timer;

    public void setActivity(List<ClubActList> activity) {
        this.activity = activity;
    }

    public List<ClubActList> getActivity() {
        return this.activity;
    }

    public void setArena(ClubArena arena) {
        this.arena = arena;
    }

    public ClubArena getArena() {
        return this.arena;
    }

    public void setTimer(List<ClubTimer> timer) {
        this.timer = timer;
    }

    public List<ClubTimer> getTimer() {
        return this.timer;
    }

}

/*
 * Forms a tree of places. Each node has a name and an id and may hold child nodes of its own type
 * in city and area. Serialising a node writes its whole subtree. Either list stays null until it
 * is set, so code walking the tree must check each one.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An area of the store address picker with its cities or districts.
 */
public class AreaEntity implements Serializable {

    private String name;
    private String id;
    private ArrayList<AreaEntity> city;
    private ArrayList<AreaEntity> area;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<AreaEntity> getCity() {
        return city;
    }

    public void setCity(ArrayList<AreaEntity> city) {
        this.city = city;
    }

    public ArrayList<AreaEntity> getArea() {
        return area;
    }

    public void setArea(ArrayList<AreaEntity> area) {
        this.area = area;
    }
}

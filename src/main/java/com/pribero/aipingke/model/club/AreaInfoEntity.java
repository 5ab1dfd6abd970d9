/*
 * Holds one area node: id and areaname as text, plus a haschildren flag that reads false until
 * set, so an area never given the flag reads as having no children.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * An area (province, city or district) and whether it has children.
 */
public class AreaInfoEntity implements Serializable {

    private String areaname;
    private String id;
    private boolean haschildren;

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isHaschildren() {
        return haschildren;
    }

    public void setHaschildren(boolean haschildren) {
        this.haschildren = haschildren;
    }
}

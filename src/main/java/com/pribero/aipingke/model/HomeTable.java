/*
 * Pairs the home tab list with a version string. A reader can compare this version with a saved
 * one to decide whether to rebuild its tabs.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;
import java.util.List;

/**
 * The home tabs and their version.
 */
public class HomeTable implements Serializable {

    private List<HomeTopBar> list;
    /**
     * Kept as text, so any comparison of versions here is between strings, not numbers.
     */
    private String version;

    public List<HomeTopBar> getList() {
        return list;
    }

    public void setList(List<HomeTopBar> list) {
        this.list = list;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

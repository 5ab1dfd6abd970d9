/*
 * Holds what a web page passes when it opens a native window: an info id and a window kind, both
 * Strings that stay null until set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * Parameters of the web page call that opens a native window.
 */
public class OpenWidowsData implements Serializable {

    private String infoid;
    private String type;

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

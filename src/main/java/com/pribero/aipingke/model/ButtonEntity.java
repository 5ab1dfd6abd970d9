/*
 * Describes one title-bar button a web page asks for. It pairs a name, type and callback name with
 * a nested parameter object, all stored and returned as given.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * A title-bar button the web page asks for: name, type, the JS callback and its parameters.
 */
public class ButtonEntity implements Serializable {

    /**
     * This stays null until set, so a reader should check it before reading its fields.
     */
    private ButtonpParamsEntity params;
    /**
     * This is only the callback's name as text; nothing here checks that the page defines it.
     */
    private String onclick;
    private String name;
    private String type;

    public ButtonpParamsEntity getParams() {
        return params;
    }

    public void setParams(ButtonpParamsEntity params) {
        this.params = params;
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

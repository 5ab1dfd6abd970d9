/*
 * Holds one spec type name with the list of its values. The list is stored and returned by
 * reference and stays null until setValue runs.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;
import java.util.List;

/**
 * A spec type of a goods item and its values.
 */
public class SpecsEntity implements Serializable {

    private String type;
    private List<SpecsValueEntiy> value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<SpecsValueEntiy> getValue() {
        return value;
    }

    public void setValue(List<SpecsValueEntiy> value) {
        this.value = value;
    }
}

/*
 * Pairs a category id and name as plain text fields, both null until set, with no checks.
 */
package com.pribero.aipingke.model.classifiction;

import java.io.Serializable;

/**
 * A game category of the classification.
 */
public class SuperClassificationEntity implements Serializable {

    /**
     * Text, not a number, so lookups by id compare strings.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

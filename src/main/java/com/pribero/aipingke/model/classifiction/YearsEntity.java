/*
 * Wraps one season year as text; it reads null until set and nothing here parses it.
 */
package com.pribero.aipingke.model.classifiction;

import java.io.Serializable;

/**
 * A season year of the classification.
 */
public class YearsEntity implements Serializable {

    private String years;

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }
}

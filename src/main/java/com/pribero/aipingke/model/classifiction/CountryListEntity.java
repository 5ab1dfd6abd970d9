/*
 * Pairs a country name with its id, both kept as text and null until set.
 */
package com.pribero.aipingke.model.classifiction;

import java.io.Serializable;

/**
 * A country of the player classification.
 */
public class CountryListEntity implements Serializable {

    private String country;
    /**
     * The id is text, so matching it to other ids means comparing strings with equals.
     */
    private String id;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

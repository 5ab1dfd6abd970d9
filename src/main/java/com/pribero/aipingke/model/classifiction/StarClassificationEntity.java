/*
 * Carries a country list beside a gamecate list of the same element type that GameClassifaication
 * uses. Both references are stored and returned as given, start out null, and are written out with
 * this object when it is Java-serialized.
 */
package com.pribero.aipingke.model.classifiction;

import java.io.Serializable;
import java.util.ArrayList;

public class StarClassificationEntity implements Serializable {
    private ArrayList<CountryListEntity> countryList;
    private ArrayList<SuperClassificationEntity> gamecate;

    public ArrayList<CountryListEntity> getCountryList() {
        return countryList;
    }

    public void setCountryList(ArrayList<CountryListEntity> countryList) {
        this.countryList = countryList;
    }

    public ArrayList<SuperClassificationEntity> getGamecate() {
        return gamecate;
    }

    public void setGamecate(ArrayList<SuperClassificationEntity> gamecate) {
        this.gamecate = gamecate;
    }
}

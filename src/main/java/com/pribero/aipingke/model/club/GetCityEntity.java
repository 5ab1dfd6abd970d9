/*
 * Holds two city lists, hotCity and allCity, as ArrayList references that the setters store and
 * the getters return without copying.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCityEntity implements Serializable {
    /**
     * Nothing ties the two lists together, so a city in hotCity need not also appear in allCity.
     */
    private ArrayList<CityEntity> hotCity;

    private ArrayList<CityEntity> allCity;

    public void setHotCity(ArrayList<CityEntity> hotCity) {
        this.hotCity = hotCity;
    }

    public ArrayList<CityEntity> getHotCity() {
        return this.hotCity;
    }

    public void setAllCity(ArrayList<CityEntity> allCity) {
        this.allCity = allCity;
    }

    public ArrayList<CityEntity> getAllCity() {
        return this.allCity;
    }

}

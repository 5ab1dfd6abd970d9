/*
 * Holds a geocoder answer as two AddressCoomponent objects plus a formatted address text; both
 * parts are shared references returned as set, and either may be null.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

/**
 * Answer of the geocoder: the address, its parts and the position.
 */
public class BaiduGeoCodeData implements Serializable {

    private AddressCoomponent addressComponent;
    /**
     * Uses the same AddressCoomponent type as addressComponent, so its lat and lng are text that
     * need parsing.
     */
    private AddressCoomponent location;
    /**
     * Separate from addressComponent's own formatted_address; setting one does not change the
     * other.
     */
    private String formatted_address;

    public AddressCoomponent getAddressComponent() {
        return addressComponent;
    }

    public void setAddressComponent(AddressCoomponent addressComponent) {
        this.addressComponent = addressComponent;
    }

    public AddressCoomponent getLocation() {
        return location;
    }

    public void setLocation(AddressCoomponent location) {
        this.location = location;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }
}

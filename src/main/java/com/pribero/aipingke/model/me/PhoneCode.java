/*
 * Pairs a country name with its phone area code as two mutable strings; both are null until set
 * and are returned exactly as stored.
 */
package com.pribero.aipingke.model.me;

import java.io.Serializable;

/**
 * A country and its phone area code.
 */
public class PhoneCode implements Serializable {

    private String phoneCode;
    private String country;

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}

/*
 * Holds one selected spec value as two strings, name and parant, with plain getters and setters
 * and no checks.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;

/**
 * 选中商品的规格
 */
public class SpecsValueEntiy implements Serializable {

    private String name;
    private String parant;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParant() {
        return parant;
    }

    public void setParant(String parant) {
        this.parant = parant;
    }
}

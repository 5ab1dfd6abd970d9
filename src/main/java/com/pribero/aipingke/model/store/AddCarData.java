/*
 * Carries the spec list and the sku list of one goods item. Both start null, and the getters
 * return the stored lists themselves, not copies.
 */
package com.pribero.aipingke.model.store;

import java.io.Serializable;
import java.util.List;

/**
 * The specs and skus of a goods item for the add-to-cart dialog.
 */
public class AddCarData implements Serializable {

    private List<SpecsEntity> specs;
    private List<SkusEntity> skus;

    public List<SpecsEntity> getSpecs() {
        return specs;
    }

    public void setSpecs(List<SpecsEntity> specs) {
        this.specs = specs;
    }

    public List<SkusEntity> getSkus() {
        return skus;
    }

    public void setSkus(List<SkusEntity> skus) {
        this.skus = skus;
    }
}

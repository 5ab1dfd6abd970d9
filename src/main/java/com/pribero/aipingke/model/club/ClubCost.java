/*
 * Describes one fee group by its title, with separate man and woman prices held as Strings. Prices
 * are not parsed or compared here, so a missing price is null rather than zero.
 */
package com.pribero.aipingke.model.club;

import java.io.Serializable;

public class ClubCost implements Serializable{

    private String grouptitle;
    private String man_price;
    private String woman_price;

    public String getGrouptitle() {
        return grouptitle;
    }

    public void setGrouptitle(String grouptitle) {
        this.grouptitle = grouptitle;
    }

    public String getMan_price() {
        return man_price;
    }

    public void setMan_price(String man_price) {
        this.man_price = man_price;
    }

    public String getWoman_price() {
        return woman_price;
    }

    public void setWoman_price(String woman_price) {
        this.woman_price = woman_price;
    }
}

/*
 * Holds two counts, good and oppose, as strings with plain accessors. Parsing them to numbers is
 * left to callers, and empty text fails such a parse.
 */
package com.pribero.aipingke.model.me;

import java.io.Serializable;

/**
 * 点赞与踩
 */

public class PositionEntity implements Serializable {

    private String good;
    private String oppose;

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getOppose() {
        return oppose;
    }

    public void setOppose(String oppose) {
        this.oppose = oppose;
    }

}

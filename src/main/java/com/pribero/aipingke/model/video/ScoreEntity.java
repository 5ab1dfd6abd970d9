/*
 * Keeps three score values, max, min and real, as text. Nothing checks that real lies between min
 * and max or that any of them holds a number.
 */
package com.pribero.aipingke.model.video;

import java.io.Serializable;

/**
 * The score of a live match.
 */
public class ScoreEntity implements Serializable {

    private String max;
    private String min;
    private String real;

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getReal() {
        return real;
    }

    public void setReal(String real) {
        this.real = real;
    }
}

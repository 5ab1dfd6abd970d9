/*
 * A single callback, TouchMode, that hands one boolean flag to the implementer.
 */
package com.pribero.aipingke.myinterface;

public interface ScrollIntercept {
    public void TouchMode(boolean what);
}

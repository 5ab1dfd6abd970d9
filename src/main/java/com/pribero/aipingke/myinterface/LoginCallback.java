/*
 * Two no-argument callbacks, one for login success and one for failure.
 */
package com.pribero.aipingke.myinterface;

public interface LoginCallback {
    void loginSuccess();
    void loginFail();
}

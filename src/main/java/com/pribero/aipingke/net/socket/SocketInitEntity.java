/*
 * Serializable holder for a module name, an info id and a getAll flag, with plain getters and
 * setters. Nothing is validated, and unset fields keep Java defaults: null strings and false.
 */
package com.pribero.aipingke.net.socket;

import java.io.Serializable;

public class SocketInitEntity implements Serializable {

    private String module;
    private String infoid;
    private boolean getAll;


    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public boolean isGetAll() {
        return getAll;
    }

    public void setGetAll(boolean getAll) {
        this.getAll = getAll;
    }
}

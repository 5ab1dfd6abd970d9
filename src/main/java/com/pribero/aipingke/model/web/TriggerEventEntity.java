/*
 * Holds an event name and its params as plain strings; params is one string rather than a map, so
 * the caller encodes any structure inside it.
 */
package com.pribero.aipingke.model.web;

import java.io.Serializable;

/**
 * A JS event to fire in a web page, with its parameters.
 */
public class TriggerEventEntity implements Serializable {

    private String event;
    private String params;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}

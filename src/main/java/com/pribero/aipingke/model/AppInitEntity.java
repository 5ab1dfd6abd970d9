/*
 * Serializable holder of a single long with bean accessors named after the underscored field; the
 * value is 0 until set.
 */
package com.pribero.aipingke.model;

import java.io.Serializable;

/**
 * App start-up answer; ntp_timestamp is the server time used to date the login token.
 */
public class AppInitEntity implements Serializable {

    private long ntp_timestamp;

    public long getNtp_timestamp() {
        return ntp_timestamp;
    }

    public void setNtp_timestamp(long ntp_timestamp) {
        this.ntp_timestamp = ntp_timestamp;
    }
}

/*
 * Callback interface reporting transfer progress as a long byte count.
 */
package com.pribero.aipingke.net;

/**
 * 传输进度回调
 */

public interface ProgressListener {
    void transferred(long bytesToRead);

}

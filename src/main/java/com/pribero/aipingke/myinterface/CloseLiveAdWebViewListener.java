/*
 * A single no-argument callback, closeLiveAdWebView, for an implementer to act on.
 */
package com.pribero.aipingke.myinterface;

public interface CloseLiveAdWebViewListener {
    public void closeLiveAdWebView();
}

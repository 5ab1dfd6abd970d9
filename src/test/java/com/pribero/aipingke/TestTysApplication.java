/*
 * Test Application subclass that the Robolectric host runs in place of the app's own Application.
 * It prepares native loading before the app's start-up and undoes shared network and UI state on
 * termination, in that order around the superclass calls.
 */
package com.pribero.aipingke;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.facebook.soloader.SoLoader;
import com.pribero.aipingke.application.TysApplication;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.net.VolleyQueueManager;

/**
 * The app's Application as the host starts it; Fresco's SoLoader needs its test mode under Robolectric.
 * When a test ends, its request queue is cancelled and stopped, so that a reply still in flight is not
 * delivered into the next test, and the loading dialog that BaseActivity keeps in a static field is let go,
 * so that the next test's first screen does not dismiss a window of this one.
 */
public class TestTysApplication extends TysApplication {
    @Override
    public void onCreate() {
        // Must run before super.onCreate(), because the app's start-up can initialise Fresco and
        // load native libraries.
        SoLoader.setInTestMode();
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        RequestQueue queue = VolleyQueueManager.getRequestQueue();
        if (queue != null) {
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    // Matching every request cancels all of them, whatever their tag.
                    return true;
                }
            });
            // Stopping after cancelling ends the queue's dispatcher threads, so none keeps working
            // into the next test.
            queue.stop();
        }
        BaseActivity.loadingDialog = null;
        super.onTerminate();
    }
}

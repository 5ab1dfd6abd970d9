/*
 * Holds one Volley RequestQueue in a static field for the whole process. init must run before
 * getRequestQueue, which returns null until then, and each call to init replaces the queue.
 */
package com.pribero.aipingke.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局共用的 Volley 请求队列, 在 Application 中初始化
 */
public class VolleyQueueManager {

    private static RequestQueue mRequestQueue;

    private VolleyQueueManager() {
    }

    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public static RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}

/*
 * Installs itself once as the process-wide default uncaught exception handler and keeps the
 * earlier handler. Each crash is logged and then passed to that earlier handler; getInstance is
 * synchronized so only one instance is ever installed.
 */
package com.pribero.aipingke.util;

import android.content.Context;
import android.util.Log;

/**
 * Uncaught exception handler of the app: logs the crash with the app's tag, then hands it on to
 * the handler that was set before (which ends the process as usual).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler instance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler(Context context) {
        mContext = context;
        // Read before the set below; in the other order it would read back this handler.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Installs the handler on first call; later calls give the same one.
     */
    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        // Without an earlier handler the crash is only logged; the comparison with this keeps the
        // handler from calling itself.
        if (mDefaultHandler != null && mDefaultHandler != this) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}

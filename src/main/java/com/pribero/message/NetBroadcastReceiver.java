/*
 * On each connectivity broadcast, reads the active network once and passes the same status code to
 * every registered handler. Handlers register by adding themselves to the static list, which every
 * receiver instance shares.
 */
package com.pribero.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * 网络变化广播 (android.net.conn.CONNECTIVITY_CHANGE): 把当前网络状态通知给 mListeners
 * 状态: 0 无网络, 1 移动网络, 2 WIFI
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_MOBILE = 1;
    public static final int NETWORN_WIFI = 2;

    public static ArrayList<netEventHandler> mListeners = new ArrayList<netEventHandler>();

    /**
     * 网络变化的监听
     */
    public interface netEventHandler {
        void onNetChange(int netStaus);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int netStatus = getNetworkState(context);
        // Iterates over a copy, so a handler may add itself to or remove itself from mListeners
        // during the callback.
        for (netEventHandler handler : new ArrayList<netEventHandler>(mListeners)) {
            handler.onNetChange(netStatus);
        }
    }

    private static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No service, no active network, or a network that is not connected all count as
        // NETWORN_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORN_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORN_WIFI;
        }
        // Any connected type other than Wi-Fi reports NETWORN_MOBILE.
        return NETWORN_MOBILE;
    }
}

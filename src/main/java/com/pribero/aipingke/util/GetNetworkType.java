/*
 * Maps the active connection reported by ConnectivityManager to 0, 1 or 2.
 */
package com.pribero.aipingke.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The current network as a number: 0 none, 1 mobile (carrier) network, 2 Wi-Fi.
 */
public class GetNetworkType {

    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_MOBILE = 1;
    private static final int NETWORK_WIFI = 2;

    public static int getCurrentNetworkTypeInt(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Every connected type that is not Wi-Fi gives 1, not only cellular.
        return NETWORK_MOBILE;
    }
}

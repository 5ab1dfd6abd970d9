/*
 * Builds the parameter bundles that LetvPlayHelper reads: every bundle carries an int "playMode"
 * that init uses to pick the view type, plus the keys that mode needs. VOD bundles use mode 10000
 * and action-live bundles use mode 10002.
 */
package com.lecloud.skin.util;

import android.os.Bundle;

public class LetvParamsUtils {


    public static final String PU_ADK = "YOUR_PU_ADK";
    public static final String PU_AYK = "YOUR_PU_AYK";

    public static Bundle setVodParams(String uuid, String vuid, String cuid, String utoken) {
        Bundle mBundle = new Bundle();
        // Mode 10000 makes LetvPlayHelper.init create a VOD view; this overload also adds "cuid"
        // and "utoken" on top of the two-argument variant's keys.
        mBundle.putInt("playMode", 10000);
        mBundle.putString("uuid", uuid);
        mBundle.putString("vuid", vuid);
        mBundle.putString("checkCode", "");
        mBundle.putString("payname", "0");
        mBundle.putString("userkey", "");
        mBundle.putString("pu", PU_AYK);
        mBundle.putString("cuid", cuid);
        mBundle.putString("utoken", utoken);
        return mBundle;
    }

    public static Bundle setVodParams(String uuid, String vuid) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("playMode", 10000);
        mBundle.putString("uuid", uuid);
        mBundle.putString("vuid", vuid);
        mBundle.putString("checkCode", "");
        mBundle.putString("payname", "0");
        mBundle.putString("userkey", "");
        mBundle.putString("pu", PU_AYK);
        return mBundle;
    }

    /**
     * A bundle with a non-empty "path" makes init call setDataSource(path) instead of passing the
     * whole bundle.
     */
    public static Bundle setVodParams(String path) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("playMode", 10000);
        mBundle.putString("path", path);
        return mBundle;
    }

    /**
     * Mode 10002 makes init create an action-live view and apply live cache settings.
     */
    public static Bundle setActionLiveParams(String actionId) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("playMode", 10002);
        mBundle.putString("actionId", actionId);
        mBundle.putString("pu", PU_AYK);
        return mBundle;
    }
}

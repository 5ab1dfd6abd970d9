/*
 * Reads device details: the API level string, the manufacturer and the release name from Build,
 * and the telephony device identifier through TelephonyManager.
 */
package com.pribero.aipingke.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneMsgUtil {

    private Context mContext;

    public PhoneMsgUtil(Context context) {
        this.mContext = context;
    }

    public String getPhoneVersionSdk() {
        return Build.VERSION.SDK;
    }

    public String getPhoneManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getPhoneVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Static, so it uses the passed context rather than mContext. getDeviceId needs the
     * READ_PHONE_STATE permission.
     */
    public static String getPhoneIMEI(Context context) {
        TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return phoneManager.getDeviceId();
    }

}

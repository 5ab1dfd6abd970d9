/*
 * Reports the device's primary CPU ABI string straight from Build.CPU_ABI.
 */
package com.pribero.aipingke.util;

import android.os.Build;

/**
 * The device's CPU type, e.g. "armeabi-v7a" or "x86".
 */
public class CpuInfoUtil {

    @SuppressWarnings("deprecation")
    public static String getCpuType() {
        return Build.CPU_ABI;
    }
}

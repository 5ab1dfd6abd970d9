// Stand-in for the LeCloud player SDK's device data helper: device model and brand from Build.
package com.lecloud.sdk.http.httputils;

import android.os.Build;

public class DataUtils {
	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static String getBrandName() {
		return Build.BRAND;
	}
}

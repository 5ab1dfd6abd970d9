// Stand-in for the LeCloud SDK's bundled xUtils LogUtils: writes debug lines to logcat.
package com.lecloud.xutils.util;

import android.util.Log;

public class LogUtils {
	public static void d(String content) {
		Log.d("LogUtils", content);
	}
}

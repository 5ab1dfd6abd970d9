// Stand-in for the LeCloud player SDK's configuration. There is no CDE/CMF media core here:
// init keeps the config map and reports a successful start to the listener set before it.
package com.lecloud.sdk.config;

import android.content.Context;

import com.lecloud.sdk.listener.OnInitCmfListener;

import java.util.LinkedHashMap;

public class LeCloudPlayerConfig {
	private static OnInitCmfListener mInitCmfListener;
	private static int logOutputType;
	private static LinkedHashMap<String, String> config;

	public static void setLogOutputType(int type) {
		logOutputType = type;
	}

	public static void setmInitCmfListener(OnInitCmfListener listener) {
		mInitCmfListener = listener;
	}

	public static void init(Context context, LinkedHashMap<String, String> map) {
		config = map;
		if (mInitCmfListener != null) {
			mInitCmfListener.onCdeStartSuccess();
			mInitCmfListener.onCmfCoreInitSuccess();
		}
	}
}

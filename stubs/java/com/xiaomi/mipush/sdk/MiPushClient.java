// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushClient): no push service and no
// network. registerPush registers at once and gives the registration id set by the system property
// "mipush.regid", or "mipush-stub-regid" without it; getRegId returns null before any
// registration. pausePush / resumePush only switch a flag, which a test reads with isPaused().
// No message ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

	public static final String PROPERTY_REGID = "mipush.regid";

	private static String regId;
	private static boolean paused;

	public static void registerPush(Context context, String appId, String appKey) {
		regId = System.getProperty(PROPERTY_REGID, "mipush-stub-regid");
	}

	public static String getRegId(Context context) {
		return regId;
	}

	public static void pausePush(Context context, String category) {
		paused = true;
	}

	public static void resumePush(Context context, String category) {
		paused = false;
	}

	/** Test hook: whether push is paused (pausePush called last). */
	public static boolean isPaused() {
		return paused;
	}
}

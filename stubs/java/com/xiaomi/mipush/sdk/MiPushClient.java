// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushClient): no push service and no
// network. registerPush registers at once and gives the registration id set by the system property
// "mipush.regid", or "mipush-stub-regid" without it; getRegId returns null before any
// registration. pausePush / resumePush have no service to pause or resume and do nothing.
// Messages reach the app only through its PushMessageReceiver (see there).
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

	public static final String PROPERTY_REGID = "mipush.regid";

	private static String regId;

	public static void registerPush(Context context, String appId, String appKey) {
		// appId and appKey are ignored here; the real SDK registers with them in the background.
		regId = System.getProperty(PROPERTY_REGID, "mipush-stub-regid");
	}

	public static String getRegId(Context context) {
		return regId;
	}

	public static void pausePush(Context context, String category) {
	}

	public static void resumePush(Context context, String category) {
	}
}

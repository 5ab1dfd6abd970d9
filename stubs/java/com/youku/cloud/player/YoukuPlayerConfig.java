// Stand-in for the Youku cloud player SDK's configuration: keeps the client id, secret and log
// flag the app sets; there is no Youku service here.
package com.youku.cloud.player;

import android.content.Context;

public class YoukuPlayerConfig {
	private static String clientId;
	private static String clientSecret;
	private static boolean log;
	private static Context context;

	public static void setClientIdAndSecret(String id, String secret) {
		clientId = id;
		clientSecret = secret;
	}

	public static void onInitial(Context ctx) {
		context = ctx;
	}

	public static void setLog(boolean enabled) {
		log = enabled;
	}
}

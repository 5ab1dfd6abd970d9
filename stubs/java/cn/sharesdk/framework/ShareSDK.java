// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): hands out one Platform per name; no app
// key, no network. Test hooks (a sign-in completes only through them, on the calling thread, which
// under Robolectric is the main thread):
//   ShareSDK.completeLogin(name, userId, userName, userIcon): the pending showUser of that platform
//       signs in that user; returns false if no sign-in was pending.
//   ShareSDK.cancelLogin(name): the user backs out of the pending sign-in.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}

	/** Test hook: completes the pending sign-in on the named platform with this user. */
	public static boolean completeLogin(String name, String userId, String userName, String userIcon) {
		return getPlatform(name).complete(userId, userName, userIcon);
	}

	/** Test hook: cancels the pending sign-in on the named platform. */
	public static boolean cancelLogin(String name) {
		return getPlatform(name).cancel();
	}
}

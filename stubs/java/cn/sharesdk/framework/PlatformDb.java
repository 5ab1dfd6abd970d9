// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb): the signed-in user of a Platform; empty
// until a test completes a sign-in (see ShareSDK.completeLogin).
package cn.sharesdk.framework;

public class PlatformDb {

	String userId;
	String userName;
	String userIcon;

	PlatformDb() {
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}
}

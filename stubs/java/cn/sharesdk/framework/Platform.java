// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): a sign-in/share platform (QQ, Wechat, ...)
// with no app and no network behind it. showUser leaves a sign-in pending: it completes only when a
// test's own call says so, ShareSDK.completeLogin(name, userId, userName, userIcon) (then the
// listener's onComplete with ACTION_USER_INFOR) or ShareSDK.cancelLogin(name) (then onCancel).
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean authValid;
	private boolean pending;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isAuthValid() {
		return authValid;
	}

	/**
	 * removeCookie is ignored; in ShareSDK, true also clears stored web cookies.
	 */
	public void removeAccount(boolean removeCookie) {
		authValid = false;
		db.userId = null;
		db.userName = null;
		db.userIcon = null;
	}

	/**
	 * Ignored; ShareSDK uses it to turn off sign-in through the platform's own app.
	 */
	public void SSOSetting(boolean disableSSO) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void showUser(String account) {
		pending = true;
	}

	boolean complete(String userId, String userName, String userIcon) {
		if (!pending) {
			return false;
		}
		pending = false;
		authValid = true;
		db.userId = userId;
		db.userName = userName;
		db.userIcon = userIcon;
		if (listener != null) {
			listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>());
		}
		return true;
	}

	boolean cancel() {
		if (!pending) {
			return false;
		}
		pending = false;
		if (listener != null) {
			listener.onCancel(this, ACTION_USER_INFOR);
		}
		return true;
	}
}

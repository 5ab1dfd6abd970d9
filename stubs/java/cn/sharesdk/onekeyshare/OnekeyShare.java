// Stand-in for ShareSDK's onekeyshare module (cn.sharesdk.onekeyshare.OnekeyShare), in the form this
// app uses it: its share listener is the app's own com.pribero.aipingke.myinterface.ShareListener.
// Nothing is drawn and nothing leaves the device. show() keeps the share as the last one shown
// (test hook getLastShown()). With a platform set, the share goes straight to it: on the main
// looper the listener gets onStartShare then onCompleteShare with that platform. With no platform
// the platform chooser would open; nothing is picked until a test calls pick(name), which then
// reports the same way. Test hooks also read back the title and url set (getTitle, getUrl).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.pribero.aipingke.myinterface.ShareListener;

public class OnekeyShare {

	private static OnekeyShare lastShown;

	private ShareListener shareListener;
	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private String platform;
	private boolean silent;

	public OnekeyShare() {
	}

	public void setShareListener(ShareListener shareListener) {
		this.shareListener = shareListener;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * Kept but not acted on: ShareSDK skips its edit page when silent.
	 */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void show(Context context) {
		lastShown = this;
		if (platform != null) {
			pick(platform);
		}
	}

	/** Test hook: the user picks a platform in the chooser (or show() picked the one set). */
	public void pick(String name) {
		final Platform plat = ShareSDK.getPlatform(name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (shareListener != null) {
					shareListener.onStartShare(plat);
					shareListener.onCompleteShare(plat);
				}
			}
		});
	}

	/** Test hook: the last share passed to show(), or null. */
	public static OnekeyShare getLastShown() {
		return lastShown;
	}

	/** Test hook. */
	public String getTitle() {
		return title;
	}

	/** Test hook. */
	public String getUrl() {
		return url;
	}
}

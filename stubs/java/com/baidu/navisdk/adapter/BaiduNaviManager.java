// Stand-in for the Baidu navigation SDK (com.baidu.navisdk.adapter.BaiduNaviManager): no engine and
// no rendering, and no licence server: the key check always refuses. init reports, on the main
// looper, onAuthResult with a non-zero status, then initStart then initFailed, so the engine is
// never initialized; launchNavigator therefore plans no route: it reports onRoutePlanFailed on the
// main looper and returns false.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNaviManager {

	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initStart();

		void initSuccess();

		void initFailed();
	}

	public interface RoutePlanListener {
		void onJumpToNavigator();

		void onRoutePlanFailed();
	}

	private static BaiduNaviManager instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private BaiduNaviManager() {
	}

	public static synchronized BaiduNaviManager getInstance() {
		if (instance == null) {
			instance = new BaiduNaviManager();
		}
		return instance;
	}

	public void init(Activity activity, String sdcardRootPath, String appFolderName,
			final NaviInitListener listener, BNOuterTTSPlayerCallback ttsCallback,
			Handler ttsHandler, Object ttsStateListener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAuthResult(1, "key check refused");
					listener.initStart();
					listener.initFailed();
				}
			}
		});
	}

	public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference,
			boolean isGPSNav, final RoutePlanListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRoutePlanFailed();
				}
			}
		});
		return false;
	}
}

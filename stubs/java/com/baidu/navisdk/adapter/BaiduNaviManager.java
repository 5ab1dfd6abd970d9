// Stand-in for the Baidu navigation SDK (com.baidu.navisdk.adapter.BaiduNaviManager): no engine and
// no rendering. init reports, on the main looper, onAuthResult(0, "") then initStart then
// initSuccess. launchNavigator reports, on the main looper, onJumpToNavigator when the engine was
// initialized and the route has two or more nodes, else onRoutePlanFailed; it returns whether the
// plan was accepted. Test hook: getLastRoute() gives the nodes of the last accepted plan.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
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
	private boolean inited;
	private List<BNRoutePlanNode> lastRoute;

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
				inited = true;
				if (listener != null) {
					listener.onAuthResult(0, "");
					listener.initStart();
					listener.initSuccess();
				}
			}
		});
	}

	public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference,
			boolean isGPSNav, final RoutePlanListener listener) {
		final boolean planned = inited && nodes != null && nodes.size() >= 2;
		if (planned) {
			lastRoute = new ArrayList<BNRoutePlanNode>(nodes);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (planned) {
					listener.onJumpToNavigator();
				} else {
					listener.onRoutePlanFailed();
				}
			}
		});
		return planned;
	}

	/** Test hook: the nodes of the last accepted route plan, or null. */
	public List<BNRoutePlanNode> getLastRoute() {
		return lastRoute;
	}
}

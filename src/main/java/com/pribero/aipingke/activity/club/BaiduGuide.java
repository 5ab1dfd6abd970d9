/*
 * Sets up the Baidu navigation engine for an Activity and starts turn-by-turn guidance between two
 * points. The constructor records the activity in a shared static list and makes a working folder
 * on mounted external storage. If that works, it starts engine init. On success the engine
 * settings are applied and then the caller's BaiduGuideInitSuccess is notified. routeplanToNavi
 * sends a start and end node to the SDK. The inner listener then opens BNDemoGuideActivity with
 * the start node as an extra, or shows a toast if route planning fails.
 */
package com.pribero.aipingke.activity.club;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.pribero.aipingke.activity.BNDemoGuideActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaiduGuide {

	public static final String ROUTE_PLAN_NODE = "routePlanNode";
	private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";
	/**
	 * Static, so it is shared by every BaiduGuide instance and holds each activity passed to any
	 * constructor.
	 */
	public static List<Activity> activityList = new LinkedList<Activity>();

	private String mSDCardPath = null;

	private Activity activity;

	BaiduGuideInitSuccess initSuccess;

	public BaiduGuide(Activity mactivity, BaiduGuideInitSuccess initSuccess) {
		this.activity = mactivity;
		this.initSuccess = initSuccess;
		// Removing before adding keeps an activity in the list once, moved to the end, even when
		// several guides are built for it.
		activityList.remove(mactivity);
		activityList.add(mactivity);
		// Without mounted external storage, initDirs returns false and the engine is never
		// initialised, so no init callback ever fires.
		if (initDirs()) {
			initNavi();
		}
	}

	/**
	 * Returns null when storage is not mounted; initDirs treats null as failure.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}
	private boolean initDirs() {
		mSDCardPath = getSdcardDir();
		if (mSDCardPath == null) {
			return false;
		}
		File f = new File(mSDCardPath, APP_FOLDER_NAME);
		if (!f.exists()) {
			try {
				f.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
	private void initNavi() {
		// The SDK gets the storage root and the folder name made by initDirs as its working
		// location.
		BaiduNaviManager.getInstance().init(activity, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
			@Override
			public void onAuthResult(int status, String msg) {
			}
			// Settings are applied before the caller is notified, so the caller's callback runs on
			// an already configured engine.
			public void initSuccess() {
				Toast.makeText(activity, "百度导航引擎初始化成功", Toast.LENGTH_SHORT)
				.show();
				initSetting();
				if (initSuccess != null) {
					initSuccess.initSuccess();
				}
			}
			public void initStart() {
				Toast.makeText(activity, "百度导航引擎初始化开始", Toast.LENGTH_SHORT)
				.show();
			}
			public void initFailed() {
				Toast.makeText(activity, "百度导航引擎初始化失败", Toast.LENGTH_SHORT)
				.show();
			}
		}, null, null, null);

	}

	public void routeplanToNavi(double strLng, double strLat, double endLng, double endLat) {
		// Both nodes use BD09LL, so callers must pass Baidu-datum coordinates with longitude
		// before latitude; the node names are left empty.
		BNRoutePlanNode sNode = new BNRoutePlanNode(strLng, strLat, "", null, BNRoutePlanNode.CoordinateType.BD09LL);
		BNRoutePlanNode eNode = new BNRoutePlanNode(endLng, endLat, "", null, BNRoutePlanNode.CoordinateType.BD09LL);
		if (sNode != null && eNode != null) {
			List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
			list.add(sNode);
			list.add(eNode);
			// The list order sets the route: start node first, end node second.
			BaiduNaviManager.getInstance().launchNavigator(activity, list, 1, true, new DemoRoutePlanListener(sNode));
		}
	}

	/**
	 * Runs only from the init success callback.
	 */
	private void initSetting() {
		// 设置日夜模式
		BNaviSettingManager.setDayNightMode(2);
		// 设置是否显示顶部的全程概览条
		BNaviSettingManager.setShowTotalRoadConditionBar(1);
		// 设置是否使用语音播报
		BNaviSettingManager.setVoiceMode(1);
		// 设置是否 启用 省电模式
		BNaviSettingManager.setPowerSaveMode(2);
		// 设置是否实时路况
		BNaviSettingManager.setRealRoadCondition(1);
	}

	/**
	 * Keeps the start node so the guidance screen opened by the SDK jump receives it.
	 */
	public class DemoRoutePlanListener implements
	BaiduNaviManager.RoutePlanListener {

		private BNRoutePlanNode mBNRoutePlanNode = null;

		public DemoRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {

			Intent intent = new Intent(activity, BNDemoGuideActivity.class);
			Bundle bundle = new Bundle();
			// The node goes in under the public ROUTE_PLAN_NODE key, so the guidance activity can
			// read it back with the same constant.
			bundle.putSerializable(ROUTE_PLAN_NODE,
					mBNRoutePlanNode);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}

		@Override
		public void onRoutePlanFailed() {
			Toast.makeText(activity, "算路失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Lets the creator learn when engine init has succeeded.
	 */
	public interface BaiduGuideInitSuccess {
		void initSuccess();
	}
}

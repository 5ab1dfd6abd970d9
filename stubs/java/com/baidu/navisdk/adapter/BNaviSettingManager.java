// Stand-in for the Baidu navigation SDK (com.baidu.navisdk.adapter.BNaviSettingManager): the
// navigation screen's settings; nothing navigates or speaks here, so the settings are only kept.
package com.baidu.navisdk.adapter;

public class BNaviSettingManager {

	static int dayNightMode;
	static int showTotalRoadConditionBar;
	static int voiceMode;
	static int powerSaveMode;
	static int realRoadCondition;

	public static void setDayNightMode(int mode) {
		dayNightMode = mode;
	}

	public static void setShowTotalRoadConditionBar(int mode) {
		showTotalRoadConditionBar = mode;
	}

	public static void setVoiceMode(int mode) {
		voiceMode = mode;
	}

	public static void setPowerSaveMode(int mode) {
		powerSaveMode = mode;
	}

	public static void setRealRoadCondition(int mode) {
		realRoadCondition = mode;
	}
}

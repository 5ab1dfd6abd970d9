// Stand-in for the LeCloud player SDK's action data: state, play info and play configuration.
package com.lecloud.sdk.api.md.entity.action;

public class ActionDataInfo {
	private ActionLvInfo lvInfo;
	private ActionPlayInfo actionPlayInfo;
	private ActionPlayConfig actionLiveConfig;

	public ActionLvInfo getLvInfo() {
		return lvInfo;
	}

	public ActionPlayInfo getActionPlayInfo() {
		return actionPlayInfo;
	}

	public ActionPlayConfig getActionLiveConfig() {
		return actionLiveConfig;
	}

}

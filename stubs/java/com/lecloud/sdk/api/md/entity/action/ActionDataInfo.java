// Stand-in for the LeCloud player SDK's action data: state, play info and play configuration.
package com.lecloud.sdk.api.md.entity.action;

public class ActionDataInfo {
	private ActionLvInfo lvInfo;
	private ActionPlayInfo actionPlayInfo;
	private ActionPlayConfig actionLiveConfig;

	public ActionLvInfo getLvInfo() {
		return lvInfo;
	}

	public void setLvInfo(ActionLvInfo lvInfo) {
		this.lvInfo = lvInfo;
	}

	public ActionPlayInfo getActionPlayInfo() {
		return actionPlayInfo;
	}

	public void setActionPlayInfo(ActionPlayInfo actionPlayInfo) {
		this.actionPlayInfo = actionPlayInfo;
	}

	public ActionPlayConfig getActionLiveConfig() {
		return actionLiveConfig;
	}

	public void setActionLiveConfig(ActionPlayConfig actionLiveConfig) {
		this.actionLiveConfig = actionLiveConfig;
	}
}

// Stand-in for the LeCloud player SDK's action state entry (not started / live / ended ...).
package com.lecloud.sdk.api.md.entity.action;

public class ActionLvInfo {
	private int activityState;

	public int getActivityState() {
		return activityState;
	}

}

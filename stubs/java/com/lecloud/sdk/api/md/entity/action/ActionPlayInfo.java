// Stand-in for the LeCloud player SDK's action play info: its lives and whether it is shown as a
// panorama ("1").
package com.lecloud.sdk.api.md.entity.action;

import java.util.List;

public class ActionPlayInfo {
	private String needFullView;
	private List<LiveInfo> liveInfos;

	public String getNeedFullView() {
		return needFullView;
	}

	public List<LiveInfo> getLiveInfos() {
		return liveInfos;
	}

	/**
	 * The live with this id, or null.
	 */
	public LiveInfo getLiveInfoById(String liveId) {
		if (liveInfos != null && liveId != null) {
			for (LiveInfo info : liveInfos) {
				if (liveId.equals(info.getLiveId())) {
					return info;
				}
			}
		}
		return null;
	}
}

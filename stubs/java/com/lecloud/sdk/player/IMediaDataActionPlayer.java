// Stand-in for the LeCloud player SDK's action (event) live player.
package com.lecloud.sdk.player;

import com.lecloud.sdk.api.md.entity.action.ActionLiveAuthInfo;
import com.lecloud.sdk.api.md.entity.action.LiveInfo;

public interface IMediaDataActionPlayer extends IMediaDataLivePlayer {
	boolean actionAvailable();

	LiveInfo getFirstEnableLive(ActionLiveAuthInfo authInfo);

	boolean machineInUse();

	void setDataSourceByLiveId(String liveId);

	void videoAutoPlay(boolean autoPlay);
}

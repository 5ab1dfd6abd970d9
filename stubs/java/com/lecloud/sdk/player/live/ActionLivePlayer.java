// Stand-in for the LeCloud player SDK's action (event) live player (see
// player.base.BaseMediaDataPlayer). An action is available and the machine check passes; the
// first enabled live is the first one with status 1. With auto-play on, it starts itself once
// prepared.
package com.lecloud.sdk.player.live;

import android.content.Context;

import com.lecloud.sdk.api.md.entity.action.ActionLiveAuthInfo;
import com.lecloud.sdk.api.md.entity.action.LiveInfo;
import com.lecloud.sdk.player.IMediaDataActionPlayer;

public class ActionLivePlayer extends LivePlayer implements IMediaDataActionPlayer {
	private boolean autoPlay;
	private String liveId;

	public ActionLivePlayer(Context context) {
		super(context);
	}

	@Override
	public boolean actionAvailable() {
		return true;
	}

	@Override
	public LiveInfo getFirstEnableLive(ActionLiveAuthInfo authInfo) {
		if (authInfo != null && authInfo.getData() != null && authInfo.getData().getActionPlayInfo() != null
				&& authInfo.getData().getActionPlayInfo().getLiveInfos() != null) {
			for (LiveInfo info : authInfo.getData().getActionPlayInfo().getLiveInfos()) {
				if (info.getStatus() == 1) {
					return info;
				}
			}
		}
		return null;
	}

	@Override
	public boolean machineInUse() {
		return true;
	}

	@Override
	public void setDataSourceByLiveId(String liveId) {
		this.liveId = liveId;
		prepare();
	}

	@Override
	public void videoAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	@Override
	protected void onPrepared() {
		if (autoPlay) {
			start();
		}
	}
}

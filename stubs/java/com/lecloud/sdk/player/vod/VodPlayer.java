// Stand-in for the LeCloud player SDK's on-demand player (see player.base.BaseMediaDataPlayer).
package com.lecloud.sdk.player.vod;

import android.content.Context;

import com.lecloud.sdk.player.base.BaseMediaDataPlayer;

public class VodPlayer extends BaseMediaDataPlayer {
	public VodPlayer(Context context) {
		super(context);
	}
}

// Stand-in for the LeCloud player SDK's player state listener: a player reports its events
// (codes in com.lecloud.sdk.constant.PlayerEvent) to its video view through it.
package com.lecloud.sdk.listener;

import android.os.Bundle;

public interface OnPlayStateListener {
	void videoState(int state, Bundle bundle);
}

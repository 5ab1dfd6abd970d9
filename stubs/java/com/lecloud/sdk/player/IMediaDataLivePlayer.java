// Stand-in for the LeCloud player SDK's live player (time shift = live rewind).
package com.lecloud.sdk.player;

import com.lecloud.sdk.api.timeshift.ItimeShiftListener;

public interface IMediaDataLivePlayer extends IMediaDataPlayer {
	void seekTimeShift(long date);

	void setTimeShiftListener(ItimeShiftListener listener);
}

// Stand-in for the LeCloud player SDK's video view listener: player and media-data events, and the
// choice of a rate from the rate list (key to label); an empty answer keeps the default rate.
package com.lecloud.sdk.videoview;

import android.os.Bundle;

import java.util.LinkedHashMap;

public interface VideoViewListener {
	void onStateResult(int event, Bundle bundle);

	String onGetVideoRateList(LinkedHashMap<String, String> rateMap);
}

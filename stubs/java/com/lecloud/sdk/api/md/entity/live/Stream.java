// Stand-in for the LeCloud player SDK's live stream entry: one rate type and its stream URL.
package com.lecloud.sdk.api.md.entity.live;

public class Stream {
	private String rateType;
	private String streamUrl;

	public String getRateType() {
		return rateType;
	}

	public String getStreamUrl() {
		return streamUrl;
	}

}

// Stand-in for the LeCloud player SDK's live entry of an action (event): live id, status, rates
// and streams.
package com.lecloud.sdk.api.md.entity.action;

import com.lecloud.sdk.api.md.entity.live.Stream;

import java.util.LinkedHashMap;
import java.util.List;

public class LiveInfo {
	private String liveId;
	private int status;
	private String defaultVtype;
	private LinkedHashMap<String, String> vtypes;
	private List<Stream> streams;

	public String getLiveId() {
		return liveId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDefaultVtype() {
		return defaultVtype;
	}

	public LinkedHashMap<String, String> getVtypes() {
		return vtypes;
	}

	public List<Stream> getStreams() {
		return streams;
	}

	public void setStreams(List<Stream> streams) {
		this.streams = streams;
	}
}

// Stand-in for the LeCloud player SDK's live auth answer: live id, rates (vtypes, key to label),
// default rate, streams and error code/message. Passed in-process in a Bundle only, so it writes
// nothing to a Parcel.
package com.lecloud.sdk.api.md.entity.live;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.List;

public class LiveAuthInfo implements Parcelable {
	private String liveId;
	private String defaultVtype;
	private LinkedHashMap<String, String> vtypes;
	private List<Stream> streams;
	private String errCode;
	private String errMsg;
	private boolean hls;

	public String getLiveId() {
		return liveId;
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

	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	/**
	 * HLS is used when the caller asked for it or the answer says the streams are HLS.
	 */
	public boolean playTypeHls(boolean usehls) {
		return usehls || hls;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}

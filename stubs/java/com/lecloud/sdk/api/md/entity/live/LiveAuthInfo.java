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

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getDefaultVtype() {
		return defaultVtype;
	}

	public void setDefaultVtype(String defaultVtype) {
		this.defaultVtype = defaultVtype;
	}

	public LinkedHashMap<String, String> getVtypes() {
		return vtypes;
	}

	public void setVtypes(LinkedHashMap<String, String> vtypes) {
		this.vtypes = vtypes;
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

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setHls(boolean hls) {
		this.hls = hls;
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

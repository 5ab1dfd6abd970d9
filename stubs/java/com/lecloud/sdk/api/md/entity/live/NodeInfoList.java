// Stand-in for the LeCloud player SDK's GSLB answer: an error flag with code and message. Passed
// in-process in a Bundle only, so it writes nothing to a Parcel.
package com.lecloud.sdk.api.md.entity.live;

import android.os.Parcel;
import android.os.Parcelable;

public class NodeInfoList implements Parcelable {
	private String ercode;
	private String errinfo;

	public String getErcode() {
		return ercode;
	}

	public String getErrinfo() {
		return errinfo;
	}

	/**
	 * An answer is an error when it carries an error code other than "0".
	 */
	public boolean isError() {
		return ercode != null && ercode.length() > 0 && !"0".equals(ercode);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}

// Stand-in for the LeCloud player SDK's action auth answer, holding the action data. Passed
// in-process in a Bundle only, so it writes nothing to a Parcel.
package com.lecloud.sdk.api.md.entity.action;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionLiveAuthInfo implements Parcelable {
	private ActionDataInfo data;

	public ActionDataInfo getData() {
		return data;
	}

	public void setData(ActionDataInfo data) {
		this.data = data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}

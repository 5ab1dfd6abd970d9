// Stand-in for the LeCloud player SDK's on-demand video view (see
// com.lecloud.sdk.videoview.base.BaseMediaDataVideoView, whose player is the on-demand one).
package com.lecloud.sdk.videoview.vod;

import android.content.Context;

import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

public class VodVideoView extends BaseMediaDataVideoView {
	public VodVideoView(Context context) {
		super(context);
	}
}

// Stand-in for the LeCloud player SDK's start-up listener (CDE and CMF core start results).
package com.lecloud.sdk.listener;

public interface OnInitCmfListener {
	void onCdeStartSuccess();

	void onCdeStartFail();

	void onCmfCoreInitSuccess();

	void onCmfCoreInitFail();

	void onCmfDisconnected();
}

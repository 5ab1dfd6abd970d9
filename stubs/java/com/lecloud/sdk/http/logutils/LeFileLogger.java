// Stand-in for the LeCloud player SDK's file logger. The SDK writes its log to files on the
// device; here no log file is kept (LeLog already echoes every line to logcat), so the lines are
// dropped and there is nothing to free.
package com.lecloud.sdk.http.logutils;

public class LeFileLogger {

	public void e(String tag, String msg) {
	}

	public void d(String tag, String msg) {
	}

	public void i(String tag, String msg) {
	}

	public void checkAndFreeLogFiles() {
	}

	public void freeLogFolder() {
	}
}

// Stand-in for the QR code scanner screen (cn.hugo.android.scanner.CaptureActivity): no camera. It
// shows an empty screen and scans nothing, so the user can only go back. If a test has set a scan
// result (static CaptureActivity.setScanResult(String); null clears it), the screen "reads" that
// text at once: it sets RESULT_OK with the text in the extra "result" and closes.
// Manifest: <activity android:name="cn.hugo.android.scanner.CaptureActivity" />
package cn.hugo.android.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CaptureActivity extends Activity {

	private static String scanResult;

	/** Test hook: the text the next scanner screen reads, or null for none. */
	public static void setScanResult(String text) {
		scanResult = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
		if (scanResult != null) {
			Intent data = new Intent();
			data.putExtra("result", scanResult);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}

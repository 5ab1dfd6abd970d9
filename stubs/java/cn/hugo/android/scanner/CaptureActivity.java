// Stand-in for the QR code scanner screen (cn.hugo.android.scanner.CaptureActivity): no camera. It
// shows an empty screen and scans nothing, so the user can only go back.
// Manifest: <activity android:name="cn.hugo.android.scanner.CaptureActivity" />
package cn.hugo.android.scanner;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
	}
}

// Stand-in for the China Merchants Bank payment SDK (cmb.pb.util.CMBKeyboardFunc), whose real
// version opens the bank's secure keyboard for the bank's own page links. There is no such
// keyboard here, so HandleUrlCall handles no link and returns false: the WebView client goes on
// with the link as usual.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

	public CMBKeyboardFunc(Activity activity) {
	}

	public boolean HandleUrlCall(WebView webView, String url) {
		return false;
	}
}

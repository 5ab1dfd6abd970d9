// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): there is no WeChat app
// here. sendReq of a payment (PayReq) answers as WeChat would, by opening the app's
// <package>.wxapi.WXPayEntryActivity (on the main looper) with an Intent that handleIntent turns
// into a PayResp for the activity's onResp. The answer is unpaid, errCode -2 (the user cancelled),
// unless a test's own call sets another code first: WXAPIFactory.setPayErrCode(0) pays, -1 fails;
// the test that sets it sets -2 back after itself. Other requests are not sent (false). handleIntent on an Intent that
// does not come from sendReq handles nothing and returns false.
// Manifest: <activity android:name=".wxapi.WXPayEntryActivity" android:exported="true" />
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static final String EXTRA_TYPE = "wxpay_req_type";
	private static final String EXTRA_ERRCODE = "wxpay_err_code";

	private static int payErrCode = -2;

	/** Test hook: the errCode WeChat answers the next payments with (0 paid, -2 default). */
	public static void setPayErrCode(int errCode) {
		payErrCode = errCode;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		// appId is ignored here; the real SDK keeps it to name the app to WeChat.
		return new StandInApi(context.getApplicationContext());
	}

	private static class StandInApi implements IWXAPI {

		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			// Always true here; the real SDK returns false when WeChat is not installed.
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// A PayReq is sent without checking its fields or that WeChat is installed, unlike the
			// real sendReq, which then returns false.
			if (!(req instanceof PayReq)) {
				return false;
			}
			String pkg = context.getPackageName();
			final Intent intent = new Intent();
			intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_TYPE, req.getType());
			intent.putExtra(EXTRA_ERRCODE, payErrCode);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					context.startActivity(intent);
				}
			});
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != 5) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -1);
			handler.onResp(resp);
			return true;
		}
	}
}

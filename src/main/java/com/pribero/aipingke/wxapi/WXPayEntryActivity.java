/*
 * Receives WeChat SDK callbacks. initView creates the API client and hands it the launching
 * intent, and onNewIntent hands over later intents. onResp turns a pay response's error code into
 * a toast and a "wxPaySuccess" notification, then closes the activity.
 */
package com.pribero.aipingke.wxapi;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pribero.aipingke.R;
import com.pribero.aipingke.base.BaseActivity;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;

	private TextView tx;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent keeps getIntent in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "errCode = " + resp.errCode);
		// 5: pay response
		if(resp.getType() == 5){
			// Code 0 posts 200; cancellation (-2) and every other error both post 201, so
			// receivers cannot tell them apart by that value.
			if(resp.errCode == 0){
				showShortToast("支付成功");
				getNotificationCenter().sendNotification("wxPaySuccess",200);
			}else if(resp.errCode == -2){
				showShortToast("取消支付");
				getNotificationCenter().sendNotification("wxPaySuccess",201);
			}else{
				showShortToast("支付失败");
				getNotificationCenter().sendNotification("wxPaySuccess",201);
			}
		}
		// Runs for every response type, not only pay responses.
		finish();
	}

	@Override
	public int setlayoutResID() {
		return R.layout.activity_pay_result;
	}

	@Override
	public void initView() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void initData() {

	}
}

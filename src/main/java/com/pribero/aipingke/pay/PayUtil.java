/*
 * Starts a payment in one of two SDKs on behalf of a BaseActivity, which it holds and uses for
 * toasts and SDK calls. Alipay runs the blocking pay call on a new background thread and hands the
 * result to the main thread, which shows a toast and calls the listener. payWx only builds and
 * sends the WeChat request and then returns at once.
 */
package com.pribero.aipingke.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pribero.aipingke.base.BaseActivity;

import java.util.Map;

/**
 * 支付: 微信 (WeChat SDK, 结果由 wxapi.WXPayEntryActivity 以 "wxPaySuccess" 通知) 和支付宝 (结果回调 AliPayListener)
 */
public class PayUtil {

	/**
	 * Used only when the entity's JSON form has no appid or an empty one.
	 */
	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	private BaseActivity mActivity;

	/**
	 * 支付结果回调
	 */
	public interface AliPayListener {
		void aliPaySucess();

		void aliPayFail();

		/**
		 * 选择的支付方式
		 */
		void payType(int type);
	}

	public PayUtil(BaseActivity activity) {
		this.mActivity = activity;
	}

	/**
	 * 支付宝支付
	 *
	 * @param orderInfo 服务端签好的订单信息
	 */
	public void Alipay(final String orderInfo, final AliPayListener listener) {
		// payV2 要等收银台的结果, 不在主线程调用; 结果回到主线程处理
		new Thread(new Runnable() {
			@Override
			public void run() {
				// payV2 blocks until the cashier closes, which is why this runs on its own thread;
				// the result is a map read by key.
				Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
				// A missing resultStatus gives null, which matches neither code below and so
				// counts as a failure.
				final String resultStatus = result.get("resultStatus");
				// A Handler on the main looper runs the toasts and the listener on the UI thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.equals(resultStatus, "9000")) {
							mActivity.showShortToast("支付成功");
							// With a null listener, only the toast shows.
							if (listener != null) {
								listener.aliPaySucess();
							}
						} else {
							// A cancel gets its own toast but is still reported to the listener as
							// aliPayFail.
							if (TextUtils.equals(resultStatus, "6001")) {
								mActivity.showShortToast("取消支付");
							} else {
								mActivity.showShortToast("支付失败");
							}
							if (listener != null) {
								listener.aliPayFail();
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 微信支付: 用服务端返回的参数发起支付请求
	 */
	public void payWx(WXPayEntity entity) {
		// JSON.toJSON turns the entity's properties into a JSONObject; the request fields are then
		// read by the lower-case keys the server uses.
		JSONObject json = (JSONObject) JSON.toJSON(entity);
		String appId = json.getString("appid");
		if (TextUtils.isEmpty(appId)) {
			appId = WX_APP_ID;
		}
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appId);
		// registerApp must run before sendReq, or the WeChat app does not accept the request.
		api.registerApp(appId);
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = json.getString("partnerid");
		req.prepayId = json.getString("prepayid");
		req.packageValue = json.getString("package");
		req.nonceStr = json.getString("noncestr");
		req.timeStamp = json.getString("timestamp");
		req.sign = json.getString("sign");
		// sendReq returns without waiting for the payment to finish.
		api.sendReq(req);
	}
}

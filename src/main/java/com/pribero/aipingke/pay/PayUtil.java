package com.pribero.aipingke.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pribero.aipingke.base.BaseActivity;

/**
 * 支付: 微信 (WeChat SDK, 结果由 wxapi.WXPayEntryActivity 以 "wxPaySuccess" 通知) 和支付宝 (结果回调 AliPayListener)
 *
 * 支付宝: 这里没有支付宝 SDK, Alipay() 是一个替身: 不联系任何服务, 在主线程上按 resultStatus 回答,
 * 默认 "6001" (用户取消, 未支付); 测试自己调用 setAliPayResultStatus("9000") 后才回答支付成功
 */
public class PayUtil {

	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * 支付宝替身的回答: "9000" 成功, "6001" 用户取消, 其他为失败
	 */
	private static String aliPayResultStatus = "6001";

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
	 * 测试用: 设定支付宝替身下一次的回答 ("9000" 支付成功, "6001" 取消为默认)
	 */
	public static void setAliPayResultStatus(String resultStatus) {
		aliPayResultStatus = resultStatus;
	}

	/**
	 * 支付宝支付
	 *
	 * @param orderInfo 服务端签好的订单信息
	 */
	public void Alipay(final String orderInfo, final AliPayListener listener) {
		final String resultStatus = aliPayResultStatus;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.equals(resultStatus, "9000")) {
					mActivity.showShortToast("支付成功");
					if (listener != null) {
						listener.aliPaySucess();
					}
				} else {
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

	/**
	 * 微信支付: 用服务端返回的参数发起支付请求
	 */
	public void payWx(WXPayEntity entity) {
		JSONObject json = (JSONObject) JSON.toJSON(entity);
		String appId = json.getString("appid");
		if (TextUtils.isEmpty(appId)) {
			appId = WX_APP_ID;
		}
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appId);
		api.registerApp(appId);
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = json.getString("partnerid");
		req.prepayId = json.getString("prepayid");
		req.packageValue = json.getString("package");
		req.nonceStr = json.getString("noncestr");
		req.timeStamp = json.getString("timestamp");
		req.sign = json.getString("sign");
		api.sendReq(req);
	}
}

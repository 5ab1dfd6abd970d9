/*
 * Drives a payment as a chain of HTTP calls whose responses all arrive in success, which branches
 * on the request code. PAY_ORDER creates an order, then starts a WeChat payment (payType 0) or an
 * Alipay payment (payType 1). PAY_WX parses the response into a WXPayEntity for PayUtil.payWx.
 * PAY_ALI hands the raw result and the listener to PayUtil.Alipay. The first constructor begins
 * with order creation, while the other two start payment directly from a given PayOrderEntity.
 * fail shows the server's message and hides the loading dialog.
 */
package com.pribero.aipingke.pay;

import com.alibaba.fastjson.JSONObject;
import com.pribero.aipingke.base.BaseActivity;
import com.pribero.aipingke.net.HttpUtils;
import com.pribero.aipingke.net.StoreHttprequest;
import com.pribero.aipingke.net.UserHttpRequest;
import com.pribero.aipingke.util.HttpRequestCode;

public class PayStar implements HttpUtils.HttpCallBackListener {
	private BaseActivity context;
	private UserHttpRequest httpRequest;
	private PayUtil payUtil;
	private int payType;
	private PayUtil.AliPayListener listener;

	public PayStar(BaseActivity con, int payType, String subject, String body,
			String price, PayUtil.AliPayListener listener) {
		// Only this constructor shows the loading dialog, but both success and fail dismiss it on
		// every response.
		con.showLoadingDialog();
		this.context = con;
		httpRequest = new UserHttpRequest(context);
		payUtil = new PayUtil(context);
		// payType is stored only here; success reads it when the PAY_ORDER response arrives to
		// choose wx or ali.
		this.payType = payType;
		this.listener = listener;
		httpRequest.PayOrder(HttpRequestCode.PAY_ORDER, subject, body, price, this);

	}

	public PayStar(BaseActivity con, int payType, PayOrderEntity entity,
			PayUtil.AliPayListener listener) {
		this.context = con;
		httpRequest = new UserHttpRequest(context);
		payUtil = new PayUtil(context);
		this.listener = listener;
		// A null entity, or a payType other than 0 or 1, sends no request, so the listener is
		// never called.
		if (entity != null) {
			if (payType == 0) {
				httpRequest.PayStart(HttpRequestCode.PAY_WX, entity.getPayid(), "wx",
						entity.getBody(), entity.getSubject(),
						entity.getTotalfee(), this);
			} else if (payType == 1) {
				httpRequest.PayStart(HttpRequestCode.PAY_ALI, entity.getPayid(), "ali",
						entity.getBody(), entity.getSubject(),
						entity.getTotalfee(), this);
			}
		}
	}

	public PayStar(BaseActivity con, int payFrom, int payType,
			PayOrderEntity entity, PayUtil.AliPayListener listener) {
		this.context = con;
		// This request object is local, and its PAY_WX or PAY_ALI response still comes back to
		// success through this.
		StoreHttprequest httpRequest = new StoreHttprequest(context);
		payUtil = new PayUtil(context);
		this.listener = listener;
		if (entity != null) {
			if (payType == 0) {
				httpRequest.PayStart(HttpRequestCode.PAY_WX, entity.getPayid(), "wx",
						entity.getBody(), entity.getSubject(),
						entity.getTotalfee(), this);
			} else if (payType == 1) {
				httpRequest.PayStart(HttpRequestCode.PAY_ALI, entity.getPayid(), "ali",
						entity.getBody(), entity.getSubject(),
						entity.getTotalfee(), this);
			}
		}
	}

	@Override
	public void success(int httpResultCode, String result) {
		context.dismissLoadingDialog();

		try {
			if (httpResultCode == HttpRequestCode.PAY_ORDER) {
				PayOrderEntity entity = JSONObject.parseObject(result,
						PayOrderEntity.class);
				if (entity != null) {

					if (payType == 0) {
						httpRequest.PayStart(HttpRequestCode.PAY_WX, entity.getPayid(), "wx",
								entity.getBody(), entity.getSubject(),
								entity.getTotalfee(), this);
					} else if (payType == 1) {
						httpRequest.PayStart(HttpRequestCode.PAY_ALI, entity.getPayid(), "ali",
								entity.getBody(), entity.getSubject(),
								entity.getTotalfee(), this);
					}

				}
			} else if (httpResultCode == HttpRequestCode.PAY_ALI) {
				payUtil.Alipay(result, listener);
			} else if (httpResultCode == HttpRequestCode.PAY_WX) {
				WXPayEntity wxPayEntity = JSONObject.parseObject(result,
						WXPayEntity.class);
				payUtil.payWx(wxPayEntity);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void fail(int httpResultCode, String errcode, String errMessage) {
		context.showShortToast(errMessage);
		context.dismissLoadingDialog();
	}
}

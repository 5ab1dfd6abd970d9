// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelpay.PayReq): a payment request (type 5)
// with the fields the pay server signs; sent with IWXAPI.sendReq.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	public PayReq() {
	}

	@Override
	public int getType() {
		return 5;
	}
}

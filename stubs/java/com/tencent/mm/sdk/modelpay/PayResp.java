// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelpay.PayResp): WeChat's answer to a
// payment (type 5), delivered to the app's wxapi.WXPayEntryActivity through IWXAPI.handleIntent.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	public PayResp() {
	}

	@Override
	public int getType() {
		return 5;
	}
}

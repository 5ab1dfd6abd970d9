// Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask): there is no Alipay app
// or service here, so no cashier opens. payV2 answers at once with a map whose "resultStatus" is
// "6001" (the user left the cashier: unpaid), unless a test's own call PayTask.setResultStatus set
// another answer first ("9000" paid, any other code failed). The test that sets it sets "6001"
// back after itself.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static String resultStatus = "6001";

	/** Test hook: the resultStatus the next payments answer ("9000" paid, "6001" the default). */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		// Only resultStatus is set; Alipay's answer also has result and memo, null here.
		result.put("resultStatus", resultStatus);
		return result;
	}
}

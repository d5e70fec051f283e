// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask); not the library.
// Alipay can't be reached from here, so no order is ever paid: payV2 answers resultStatus 6001
// (the user left the payment) for every order.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Like the real SDK, meant to be called off the main thread; returns resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}

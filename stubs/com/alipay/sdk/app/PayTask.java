/*
 * Stand-in for the Alipay SDK (billing, not rebuilt; stubs/): every payment answers unpaid
 * (resultStatus 6001, cancelled) unless a test's own call set another status.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once with the set status and opens no payment page, unlike Alipay's payV2, which
     * runs the payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }

    /** For tests only. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }
}

// Stand-in for the Alipay SDK (PayTask): there is no Alipay client or server here, so every
// payment ends unpaid: payV2/pay answer resultStatus "6001" (the user cancelled). Only a test's
// own call to setNextResultForTest can make the next payment answer something else (e.g. "9000"
// with a result string), and that answer is used once.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** resultStatus of a payment the user cancelled. */
    public static final String STATUS_CANCELLED = "6001";
    /** resultStatus of a failed order (no order info given). */
    public static final String STATUS_FAILED = "4000";

    private static final Object LOCK = new Object();
    private static String nextStatus;
    private static String nextResult;
    private static String lastOrderInfo;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets the answer of the next payment only (for tests). resultStatus is Alipay's status code,
     * result the JSON result string that goes with it (may be null).
     */
    public static void setNextResultForTest(String resultStatus, String result) {
        synchronized (LOCK) {
            nextStatus = resultStatus;
            nextResult = result;
        }
    }

    /** The order string of the last payment asked for, or null (for tests). */
    public static String getLastOrderInfoForTest() {
        synchronized (LOCK) {
            return lastOrderInfo;
        }
    }

    /** Returns the map with keys "resultStatus", "result" and "memo". */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        String result;
        String memo;
        synchronized (LOCK) {
            lastOrderInfo = orderInfo;
            if (nextStatus != null) {
                status = nextStatus;
                result = nextResult == null ? "" : nextResult;
                memo = "";
                nextStatus = null;
                nextResult = null;
            } else if (orderInfo == null || orderInfo.isEmpty()) {
                status = STATUS_FAILED;
                result = "";
                memo = "订单信息为空";
            } else {
                status = STATUS_CANCELLED;
                result = "";
                memo = "用户取消";
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", status);
        map.put("result", result);
        map.put("memo", memo);
        return map;
    }
}

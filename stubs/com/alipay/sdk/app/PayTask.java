// Stand-in for the Alipay SDK (PayTask): there is no Alipay client or server here, so every
// payment ends unpaid: payV2/pay answer resultStatus "6001" (the user cancelled). Only a test's
// own call to setNextResultForTest can make the next payment answer something else (e.g. "9000"
// with a result string), and that answer is used once. A payment answered "9000" is paid: as
// Alipay's server does, the stand-in then posts the notice (out_trade_no, trade_status) to the
// notify_url that the order string names.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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

    /**
     * The activity is only kept: no Alipay app or page is opened over it, unlike the SDK, which
     * shows its payment screen.
     */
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

    /** The paid order's notice to the notify_url of the order string (key=value pairs joined by '&'). */
    private static void notifyPaid(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String notifyUrl = order.get("notify_url");
        if (notifyUrl == null || order.get("out_trade_no") == null) {
            return;
        }
        try {
            // The notice goes from the device, before payV2 returns, and holds only these two
            // fields with no signature, unlike Alipay's server notice, which is signed.
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("out_trade_no=" + URLEncoder.encode(order.get("out_trade_no"), StandardCharsets.UTF_8)
                        + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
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
        if ("9000".equals(status) && orderInfo != null) {
            notifyPaid(orderInfo);
        }
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", status);
        map.put("result", result);
        map.put("memo", memo);
        return map;
    }
}

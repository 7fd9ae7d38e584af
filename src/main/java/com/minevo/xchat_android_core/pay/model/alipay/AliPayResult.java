/*
 * Turns the raw map returned by Alipay's payV2 into typed fields and supplies user-facing text for
 * its status codes. The constructor picks out the resultStatus, result and memo entries, parsing
 * result as JSON into AliPayResponseResult; callers can look up getResultStatus() in
 * resultStatusMap to get a message to show.
 */
package com.minevo.xchat_android_core.pay.model.alipay;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class AliPayResult {
    /**
     * 支付宝支付
     */
    public static final String ALI_PAY_SUCCESS = "9000";
    public static final String ALI_PAY_ONGOING = "8000";
    public static final String ALI_PAY_FAIL = "4000";
    public static final String ALI_PAY_REPEAT_REQUEST = "5000";
    public static final String ALI_PAY_CANCEL = "6001";
    public static final String ALI_PAY_NETWORK_ERROR = "6002";
    public static final String ALI_PAY_RESULT_UNKNOWN = "6004";

    /**
     * Filled once in the static block below; a status absent from the map, including a null one,
     * looks up as null.
     */
    public static Map<String, String> resultStatusMap = new HashMap<>();

    static {
        resultStatusMap.put(ALI_PAY_SUCCESS, "充值成功");
        resultStatusMap.put(ALI_PAY_ONGOING, "正在处理中，充值结果未知（有可能已经成功），请联系客服");
        resultStatusMap.put(ALI_PAY_FAIL, "充值失败");
        resultStatusMap.put(ALI_PAY_REPEAT_REQUEST, "重复请求");
        resultStatusMap.put(ALI_PAY_CANCEL, "充值取消");
        resultStatusMap.put(ALI_PAY_NETWORK_ERROR, "网络连接出错");
        resultStatusMap.put(ALI_PAY_RESULT_UNKNOWN, "充值结果未知（有可能已经成功），请联系客服");
    }

    private String memo;

    private String resultStatus;

    private AliPayResponseResult result;

    /**
     * A null map, or a missing key, leaves the matching field null; keys other than these three
     * are ignored.
     */
    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                // Parsed with fastjson into AliPayResponseResult; the other two entries are kept
                // as raw strings.
                result = JSON.parseObject(rawResult.get(key), AliPayResponseResult.class);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public AliPayResponseResult getResult() {
        return result;
    }
}

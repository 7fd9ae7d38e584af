/*
 * Holds the single order string from the server's response. It is read back through getOrderStr
 * and not checked here.
 */
package com.minevo.xchat_android_core.pay.model.alipay;

/**
 * Order string returned by the server for an Alipay payment.
 */
public class AliPayResponseResult {
    private String orderStr;

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }
}

/*
 * Callbacks a payment screen implements: an Alipay result, a WeChat success flag, and a failure
 * message.
 */
package com.minevo.xchat_android_core.pay.view;

import com.minevo.xchat_android_core.pay.model.alipay.AliPayResult;
import com.minevo.xchat_android_library.base.MvpView;

public interface IPaymentView extends MvpView {

    void requestAliPaySuccess(AliPayResult result);

    void requestWeChatPaySuccess(boolean isSuccess);

    void getChargeOrOrderInfoFail(String errorMsg);
}

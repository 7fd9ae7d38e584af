/*
 * Contract for starting a WeChat payment for a charge product, emitting a Boolean once the request
 * has been attempted.
 */
package com.minevo.xchat_android_core.pay.model.wechatpay;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.minevo.xchat_android_core.base.IModel;

import io.reactivex.Single;

public interface IWeChatPayModel extends IModel {

    Single<Boolean> requestWeChatPay(Activity activity, String id, IWXAPI wxApi);

}

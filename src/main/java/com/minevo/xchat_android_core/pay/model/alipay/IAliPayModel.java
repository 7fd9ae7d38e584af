/*
 * Contract for starting Alipay charges: each method returns an Observable that emits the raw
 * payment result map.
 */
package com.minevo.xchat_android_core.pay.model.alipay;

import android.app.Activity;

import com.minevo.xchat_android_core.base.IModel;

import io.reactivex.Observable;

import java.util.Map;

public interface IAliPayModel extends IModel {

    Observable<Map<String, String>> requestAliPay(Activity activity, String chargeProdId);

    Observable<Map<String, String>> requestTarotCharge(Activity activity, String chargeProdId, String cupdMsg);
}

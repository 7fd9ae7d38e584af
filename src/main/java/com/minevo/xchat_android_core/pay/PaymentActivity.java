/*
 * Runs a single payment. onCreate reads the channel and product id from the intent and starts the
 * matching request, and every outcome ends in finishWith, which sets the result and finishes.
 * Answers arrive through the IPaymentView methods or onPayError, and the finished flag lets only
 * the first of them set the result. Requests are held in a CompositeDisposable that onDestroy
 * clears, so an answer arriving after the screen is gone is dropped.
 */
package com.minevo.xchat_android_core.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.pay.bean.NotRealNameYetException;
import com.minevo.xchat_android_core.pay.bean.PaymentResult;
import com.minevo.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.minevo.xchat_android_core.pay.model.alipay.AliPayModel;
import com.minevo.xchat_android_core.pay.model.alipay.AliPayResult;
import com.minevo.xchat_android_core.pay.model.wechatpay.WeChatPayModel;
import com.minevo.xchat_android_core.pay.view.IPaymentView;
import com.minevo.xchat_android_core.utils.net.RxHelper;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The billing screen of a charge: it orders the product through the chosen channel ("alipay" or
 * "wx"), hands the order to Alipay or WeChat, and finishes with a {@link PaymentResult} under
 * {@link #KEY_PAY_RESULT} for the screen that started it (request code
 * {@link #REQUEST_CODE_PAY}). The result code is {@link PaymentResult#CODE_SUCCESS} only when
 * Alipay answered "9000"; "10108" when the user must pass real-name verification first; else
 * {@link PaymentResult#CODE_FAIL} with the message to show. A WeChat payment only ends here with
 * whether the request reached WeChat: its outcome would come through WeChat's own callback
 * screen, which the app does not carry, so this screen reports it unpaid.
 */
public class PaymentActivity extends Activity implements IPaymentView {

    public static final String KEY_PAY_RESULT = "key_pay_result";
    /**
     * The caller's onActivityResult compares its request code with this fixed value.
     */
    public static final int REQUEST_CODE_PAY = 1000;

    public static final String CHANNEL_ALIPAY = "alipay";
    public static final String CHANNEL_WECHAT = "wx";

    private static final String EXTRA_CHANNEL = "channel";
    private static final String EXTRA_CHARGE_PROD_ID = "chargeProdId";

    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean finished;

    /**
     * Opens the billing screen for the product through the channel; from an activity the result
     * comes back to its onActivityResult with {@link #REQUEST_CODE_PAY}.
     */
    public static void start(Context context, String channel, String chargeProdId) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(EXTRA_CHANNEL, channel);
        intent.putExtra(EXTRA_CHARGE_PROD_ID, chargeProdId);
        // Only an Activity can receive a result. From any other context, the screen starts in a
        // new task and its result reaches no caller.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_PAY);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channel = getIntent().getStringExtra(EXTRA_CHANNEL);
        String chargeProdId = getIntent().getStringExtra(EXTRA_CHARGE_PROD_ID);
        // An empty product id ends the screen at once with a fail result, before any request is
        // made.
        if (TextUtils.isEmpty(chargeProdId)) {
            getChargeOrOrderInfoFail("充值商品不存在");
            return;
        }
        if (CHANNEL_ALIPAY.equals(channel)) {
            // The Alipay answer arrives as a map and is wrapped in AliPayResult before it is
            // judged.
            disposables.add(AliPayModel.get().requestAliPay(this, chargeProdId)
                    .subscribe(map -> requestAliPaySuccess(new AliPayResult(map)), this::onPayError));
        } else if (CHANNEL_WECHAT.equals(channel)) {
            // The API object is created for each payment with a null app id and handed to the
            // model along with the product.
            IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
            disposables.add(WeChatPayModel.get().requestWeChatPay(this, chargeProdId, wxApi)
                    .subscribe(this::requestWeChatPaySuccess, this::onPayError));
        } else {
            // Any other channel text, including null, fails without a network call.
            getChargeOrOrderInfoFail("不支持的支付方式");
        }
    }

    @Override
    protected void onDestroy() {
        // clear disposes the running requests, so no callback reaches a destroyed activity.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void requestAliPaySuccess(AliPayResult result) {
        // A null result or status leads to a null message and so to the fail branch.
        String status = result == null ? null : result.getResultStatus();
        String message = status == null ? null : AliPayResult.resultStatusMap.get(status);
        if (AliPayResult.ALI_PAY_SUCCESS.equals(status)) {
            // The charge is paid: the wallet is reloaded and the screens are told.
            disposables.add(PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid())
                    .subscribe(info -> EventBus.getDefault().post(new UpdateWalletInfoEvent()),
                            Throwable::printStackTrace));
            finishWith(PaymentResult.CODE_SUCCESS, message);
        } else {
            // A status with no entry in resultStatusMap has no message, so the generic fail
            // message for ALI_PAY_FAIL is used instead.
            finishWith(PaymentResult.CODE_FAIL, message == null ? AliPayResult.resultStatusMap.get(AliPayResult.ALI_PAY_FAIL) : message);
        }
    }

    @Override
    public void requestWeChatPaySuccess(boolean isSuccess) {
        // The code is always fail. A request that reached WeChat maps to the cancel message, and
        // one that did not maps to the error message.
        finishWith(PaymentResult.CODE_FAIL, WeChatPayModel.statusMap.get(
                isSuccess ? WeChatPayModel.CODE_CANCEL : WeChatPayModel.CODE_ERROR));
    }

    @Override
    public void getChargeOrOrderInfoFail(String errorMsg) {
        finishWith(PaymentResult.CODE_FAIL, errorMsg);
    }

    private void onPayError(Throwable throwable) {
        // Real-name failures carry RxHelper.CODE_NOT_REAL_NAME as text instead of the fail code,
        // so the caller can tell them apart. The exception's own message is passed along.
        if (throwable instanceof NotRealNameYetException) {
            finishWith(String.valueOf(RxHelper.CODE_NOT_REAL_NAME), throwable.getMessage());
        } else {
            // Other errors take the same path as a missing product, with RxHelper's message for
            // the throwable.
            getChargeOrOrderInfoFail(RxHelper.getErrorMessage(throwable));
        }
    }

    private void finishWith(String code, String message) {
        // Only the first outcome counts. A later callback cannot overwrite the result or call
        // finish again.
        if (finished) {
            return;
        }
        finished = true;
        Intent data = new Intent();
        data.putExtra(KEY_PAY_RESULT, new PaymentResult(code, message));
        // The result code is RESULT_OK only for CODE_SUCCESS. The real-name code and the fail code
        // both give RESULT_CANCELED, so only the PaymentResult extra tells them apart.
        setResult(PaymentResult.CODE_SUCCESS.equals(code) ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}

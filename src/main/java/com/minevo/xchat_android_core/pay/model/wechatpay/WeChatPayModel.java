/*
 * Starts a WeChat in-app payment in two steps: it posts the charge product id, current user id,
 * client IP and ticket to the server, then turns the returned app parameters into a WeChat pay
 * request and sends it through the caller's IWXAPI. Server failures become errors on the Single
 * instead of values. A single shared instance is reached through get(), and statusMap gives
 * display text for the three result codes.
 */
package com.minevo.xchat_android_core.pay.model.wechatpay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.pay.bean.NotRealNameYetException;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;
import com.minevo.xchat_android_library.utils.NetworkUtils;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class WeChatPayModel extends BaseModel implements IWeChatPayModel {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR = -1;
    public static final int CODE_CANCEL = -2;
    /**
     * Filled in the static block: 0 maps to a recharge-success text, -1 to a failure text and -2
     * to a cancel text.
     */
    public static Map<Integer, String> statusMap = new HashMap<>();

    /**
     * Lazy holder idiom: the instance is built the first time get() touches Helper, so there is
     * exactly one per process.
     */
    public static WeChatPayModel get() {
        return Helper.INSTANCE;
    }

    private WeChatPayModel() {
    }

    /**
     * Built once per instance; with the private constructor and the holder, the whole app shares
     * this one Retrofit proxy.
     */
    private Api api = ApiFactory.createApi(Api.class);

    @Override
    public Single<Boolean> requestWeChatPay(Activity activity, String id, IWXAPI wxApi) {
        // The user id and ticket are read from AuthModel at call time, and the pay channel is
        // fixed to "wx", so this path only ever asks for a WeChat order.
        return api.requestWeChatPayOrder(
                String.valueOf(AuthModel.get().getCurrentUid()),
                id,
                "wx",
                NetworkUtils.getClientIp(activity),
                AuthModel.get().getTicket())
                .flatMap((Function<ServiceResult, SingleSource<Boolean>>) result -> {
                    // A null response fails with a Throwable that has no message, so callers
                    // cannot rely on getMessage() being set.
                    if (result == null) {
                        return Single.error(new Throwable());
                    }
                    if (result.isSuccess()) {
                        // The cast is needed because the lambda sees ServiceResult without its
                        // type argument; it assumes the data is a WeChatAppParam, as the Api
                        // signature declares.
                        WeChatAppParam data = (WeChatAppParam) result.getData();
                        PayReq req = new PayReq();
                        req.appId = data.getAppId();
                        req.partnerId = data.getPartnerId();
                        req.prepayId = data.getPrepayId();
                        req.packageValue = data.getPackageValue();
                        req.nonceStr = data.getNonceStr();
                        req.timeStamp = data.getTimestamp();
                        req.sign = data.getSign();
                        // The emitted Boolean is just what sendReq returns for this request; no
                        // server result is involved past this point.
                        return Single.just(wxApi.sendReq(req));
                    } else {
                        // Code 10108 is singled out as NotRealNameYetException, carrying both
                        // message and code, so subscribers can tell it apart from the plain
                        // Throwable used for every other failure code.
                        if (result.getCode() == 10108) {
                            return Single.error(new NotRealNameYetException(result.getMessage(), result.getCode()));
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Retrofit interface: a form-encoded POST to /charge/pay/apply whose response data is typed as
     * WeChatAppParam.
     */
    interface Api {

        @FormUrlEncoded
        @POST("/charge/pay/apply")
        Single<ServiceResult<WeChatAppParam>> requestWeChatPayOrder(@Field("uid") String uid,
                                                               @Field("chargeProdId") String recordId,
                                                               @Field("payChannel") String payChannel,
                                                               @Field("clientIp") String clientIp,
                                                               @Field("ticket") String ticket);

    }

    static {
        statusMap.put(CODE_SUCCESS, "充值成功");
        statusMap.put(CODE_ERROR, "~充值失败~");
        statusMap.put(CODE_CANCEL, "充值取消");
    }

    private static final class Helper {
        public static final WeChatPayModel INSTANCE = new WeChatPayModel();
    }

}

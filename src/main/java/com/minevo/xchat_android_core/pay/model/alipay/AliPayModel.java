/*
 * Starts Alipay charges in two steps: a Retrofit POST asks the server for an order string, then
 * the Alipay SDK's PayTask runs that order on the given Activity and its raw result map is
 * emitted. requestAliPay and requestTarotCharge differ in endpoint and form fields; both turn a
 * null response, the code 10108 and other server failures into errors. One instance is built
 * lazily through the Helper holder and keeps the Retrofit Api created in its constructor.
 */
package com.minevo.xchat_android_core.pay.model.alipay;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.pay.bean.NotRealNameYetException;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;
import com.minevo.xchat_android_library.utils.NetworkUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class AliPayModel extends BaseModel implements IAliPayModel {

    private static final String TAG = "AliPayModel";

    /**
     * Lazy holder: INSTANCE is built when Helper is first loaded, on the first get() call, and the
     * JVM's class-initialization locking makes that happen once.
     */
    public static AliPayModel get() {
        return AliPayModel.Helper.INSTANCE;
    }

    private Api api;

    private AliPayModel() {
        api = ApiFactory.create(Api.class);
    }

    @Override
    public Observable<Map<String, String>> requestAliPay(final Activity activity, final String chargeProdId) {
        // Form fields: the current uid as text, chargeProdId, the fixed channel "alipay", the
        // device IP taken from the Activity, and the auth ticket.
        return api.requestAilPayOrder(String.valueOf(AuthModel.get().getCurrentUid()), chargeProdId, "alipay", NetworkUtils.getIpAddress(activity), AuthModel.get().getTicket())
                .flatMap(new Function<ServiceResult, ObservableSource<Map<String, String>>>() {
                    @Override
                    public ObservableSource<Map<String, String>> apply(ServiceResult result) throws Exception {
                        // A null body becomes an error whose Throwable carries no message.
                        if (result == null) {
                            return Observable.error(new Throwable());
                        } else if (result.isSuccess()) {
                            PayTask alipay = new PayTask(activity);
                            // The server's data is the order string; payV2 blocks until the Alipay
                            // flow ends and returns a map keyed by resultStatus, result and memo,
                            // which AliPayResult reads; true asks the SDK to show its loading
                            // indicator.
                            Map<String, String> resultMap = alipay.payV2((String) result.getData(), true);
                            Log.e(TAG, "requestAliPay: alipay result map: " + resultMap);
                            return Observable.just(resultMap);
                        } else {
                            // Code 10108 is turned into NotRealNameYetException, keeping message
                            // and code, so subscribers can tell it apart from other failures by
                            // type.
                            if (result.getCode() == 10108){
                                return Observable.error(new NotRealNameYetException(result.getMessage(), result.getCode()));
                            }
                            // Any other unsuccessful result fails with the server's message.
                            return Observable.error(new Throwable(result.getMessage()));
                        }
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Observable<Map<String, String>> requestTarotCharge(Activity activity, String chargeProdId, String cardList) {
        // A current room uid of 0 is sent as null, and Retrofit leaves null @Field values out of
        // the form, so roomUid is then absent from the request.
        return api.requestTarotCharge(String.valueOf(AuthModel.get().getCurrentUid()), chargeProdId,
                UserUtils.getCurrentRoomUid() == 0 ? null : String.valueOf(UserUtils.getCurrentRoomUid()), cardList)
                .flatMap(new Function<ServiceResult, ObservableSource<Map<String, String>>>() {
                    @Override
                    public ObservableSource<Map<String, String>> apply(ServiceResult result) throws Exception {
                        // Same outcome handling as requestAliPay: null, success with payV2, code
                        // 10108, then any other failure.
                        if (result == null) {
                            return Observable.error(new Throwable());
                        } else if (result.isSuccess()) {
                            PayTask alipay = new PayTask(activity);
                            Map<String, String> resultMap = alipay.payV2((String) result.getData(), true);
                            Log.e(TAG, "requestAliPay: alipay result map: " + resultMap);
                            return Observable.just(resultMap);
                        } else {
                            if (result.getCode() == 10108){
                                return Observable.error(new NotRealNameYetException(result.getMessage(), result.getCode()));
                            }
                            return Observable.error(new Throwable(result.getMessage()));
                        }
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    private static final class Helper {
        public static final AliPayModel INSTANCE = new AliPayModel();
    }

    /**
     * Retrofit endpoints; both are form-encoded POSTs whose ServiceResult data is the order string
     * passed to payV2.
     */
    interface Api {

        @FormUrlEncoded
        @POST("/charge/pay/apply")
        Observable<ServiceResult<String>> requestAilPayOrder(@Field("uid") String uid,
                                                             @Field("chargeProdId") String chargeProdId,
                                                             @Field("payChannel") String payChannel,
                                                             @Field("clientIp") String clientIp,
                                                             @Field("ticket") String ticket);

        /**
         * 花钻占卜接口
         */
        @FormUrlEncoded
        @POST("/lucky/tarot/charge")
        Observable<ServiceResult<String>> requestTarotCharge(
                @Field("uid") String uid,
                @Field("chargeProdId") String chargeProdId,
                @Field("roomUid") String roomUid,
                @Field("cardList") String cupdMsg
        );

    }
}

/*
 * Implements the withdrawal flow as one shared model that wraps Retrofit calls in RxJava Singles.
 * Each public method takes the uid and ticket either from its arguments or from AuthModel, calls
 * one Api endpoint, turns the server result into a value or an error, and delivers it on
 * schedulers set by RxHelper or set explicitly. A successful account bind posts RefreshInfo and a
 * successful exchange posts ExchangeInfoEvent on EventBus. TaxInfo is only kept in memory here,
 * between setTaxInfo and getTaxInfo.
 */
package com.minevo.xchat_android_core.withdraw;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.bean.response.result.ExchangeInfoResult;
import com.minevo.xchat_android_core.bean.response.result.WithdrawListResult;
import com.minevo.xchat_android_core.bean.response.result.WithdrawUserInfoResult;
import com.minevo.xchat_android_core.initial.bean.TaxInfo;
import com.minevo.xchat_android_core.pay.bean.NotRealNameYetException;
import com.minevo.xchat_android_core.utils.APIEncryptUtil;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_core.withdraw.bean.BindAliInfo;
import com.minevo.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.minevo.xchat_android_core.withdraw.bean.RefreshInfo;
import com.minevo.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.minevo.xchat_android_core.withdraw.bean.WithdrwaListInfo;
import com.minevo.xchat_android_core.withdraw.event.ExchangeInfoEvent;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class WithdrawModel extends BaseModel implements IWithdrawModel {
    /**
     * Server result code that requestExchange turns into a NotRealNameYetException instead of a
     * plain Throwable, so callers can tell it apart.
     */
    public static final int NOT_REAL_NAME_BEFORE_WITHDRAW = 10111;

    private WithdrawModel() {
    }

    public static WithdrawModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Created once, on the first get() call, when the JVM initializes this holder class.
     */
    private static final class Helper {
        public static final WithdrawModel INSTANCE = new WithdrawModel();
    }

    private final Api api = ApiFactory.create(Api.class);
    /**
     * Kept only in memory on this singleton; starts null and changes only through setTaxInfo.
     */
    private TaxInfo taxInfo;

    @Override
    public Single<String> agreeAgreement() {
        // The uid is read from AuthModel at call time and sent as a form field, not taken from a
        // parameter.
        return api.agreeAgreement(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> binderAlipay(String account, String accountName, String code) {
        // The three arguments go to the aliPayAccount, aliPayAccountName and code query
        // parameters; uid and ticket come from AuthModel at call time.
        return api.bindAlipay(String.valueOf(AuthModel.get().getCurrentUid()),
                account,
                accountName,
                code,
                AuthModel.get().getTicket())
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult result) throws Exception {
                        // A null or unsuccessful result becomes an error carrying the text from
                        // RxHelper.getValidMessage; success yields a fixed confirmation string,
                        // not server data.
                        if (result != null && result.isSuccess()) {
                            return Single.just("绑定成功");
                        } else {
                            return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                        }
                    }
                })
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String info) throws Exception {
                        // Runs only after the success branch above, so a failed bind posts no
                        // RefreshInfo.
                        EventBus.getDefault().post(new RefreshInfo());
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> getSmsCode(long uid, String ticket) {
        // Both stay null if encryption throws below; the trace is printed and the request is still
        // sent, and Retrofit omits null query values.
        String params = null;
        String sign = null;
        // The same two-entry map feeds both the encrypted params value and its sign, so they
        // describe identical data.
        Map<String, String> map = new HashMap<>();
        map.put("ticket", ticket);
        map.put("uid", String.valueOf(uid));

        try {
            params = APIEncryptUtil.encryptParams(map);
            sign = APIEncryptUtil.paramsToSign(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return api.getSms(params, sign)
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult result) throws Exception {
                        // For a null result the error message is empty; otherwise the server
                        // message is passed through on both success and failure.
                        String message = result == null ? "" : result.getMessage();
                        if (result != null && result.isSuccess()) {
                            return Single.just(message);
                        } else {
                            return Single.error(new Throwable(message));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public TaxInfo getTaxInfo() {
        return taxInfo;
    }

    @Override
    public Single<List<WithdrwaListInfo>> getWithdrawList() {
        return api.getWithdrawList()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<WithdrawInfo> getWithdrawUserInfo(long uid) {
        // Uses explicit schedulers instead of handleSchedulers: the request runs on the io
        // scheduler and the result arrives on the Android main thread.
        return api.getWithdrawInfo(String.valueOf(uid))
                .compose(RxHelper.handleBeanData())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ExchangerInfo> requestExchange(long uid, int pid, String password) {
        return api.requestExchange(String.valueOf(uid),
                String.valueOf(pid), password, AuthModel.get().getTicket())
                .flatMap(new Function<ExchangeInfoResult, SingleSource<? extends ExchangerInfo>>() {
                    @Override
                    public SingleSource<? extends ExchangerInfo> apply(ExchangeInfoResult result) throws Exception {
                        // Results map to: null gives an error with no message, success gives
                        // getData(), code NOT_REAL_NAME_BEFORE_WITHDRAW gives
                        // NotRealNameYetException with the server message and code, and any other
                        // code gives a Throwable with the server message. Example: an unsuccessful
                        // result with code 10111 takes the NotRealNameYetException branch.
                        if (result == null) {
                            return Single.error(new Throwable());
                        }
                        if (result.isSuccess()) {
                            return Single.just(result.getData());

                        } else if (result.getCode() == NOT_REAL_NAME_BEFORE_WITHDRAW) {
                            return Single.error(new NotRealNameYetException(result.getMessage(), result.getCode()));

                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<ExchangerInfo>() {
                    @Override
                    public void accept(ExchangerInfo exchangerInfo) throws Exception {
                        // Placed after observeOn, so the ExchangeInfoEvent is posted from the
                        // Android main thread and only for a successful exchange.
                        EventBus.getDefault().post(new ExchangeInfoEvent(exchangerInfo));
                    }
                });
    }

    @Override
    public void setTaxInfo(TaxInfo taxInfo) {
        this.taxInfo = taxInfo;
    }

    /**
     * Paths begin with a slash, so Retrofit resolves them from the root of the base URL's host
     * rather than appending them to any base path.
     */
    interface Api {

        @POST("/withDraw/bound")
        Single<ServiceResult<BindAliInfo>> bindAlipay(@Query("uid") String uid,
                                                 @Query("aliPayAccount") String email,
                                                 @Query("aliPayAccountName") String realName,
                                                 @Query("code") String code,
                                                 @Query("ticket") String ticket);

        @POST("/withDraw/getSms")
        Single<ServiceResult> getSms(@Query("params") String params,
                                @Query("sign") String sign);

        @FormUrlEncoded
        @POST("/withDraw/agreement")
        Single<ServiceResult<String>> agreeAgreement(@Field("uid") long uid);

        @POST("/withDraw/v2/withDrawCash")
        Single<ExchangeInfoResult> requestExchange(@Query("uid") String uid,
                                              @Query("pid") String pid,
                                              @Query("paymentPwd") String password,
                                              @Query("ticket") String ticket);

        @GET("/withDraw/exchange")
        Single<WithdrawUserInfoResult> getWithdrawInfo(@Query("uid") String uid);

        @GET("/withDraw/findList")
        Single<WithdrawListResult> getWithdrawList();
    }
}

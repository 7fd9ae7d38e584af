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
import io.reactivex.u;
import io.reactivex.y;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.q.b_2;
import retrofit2.q.d;
import retrofit2.q.e;
import retrofit2.q.l;
import retrofit2.q.q;

public class WithdrawModel extends BaseModel implements IWithdrawModel {
    /**
     * Server code for a withdrawal refused because the user has not done real-name verification.
     */
    public static final int NOT_REAL_NAME_BEFORE_WITHDRAW = 10111;

    private WithdrawModel() {
    }

    public static WithdrawModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        public static final WithdrawModel INSTANCE = new WithdrawModel();
    }

    private final Api api = ApiFactory.create(Api.class);
    private TaxInfo taxInfo;

    @Override
    public u<String> agreeAgreement() {
        // The uid is sent as a form field, which is why agreement is declared @d in Api.
        return api.agreeAgreement(AuthModel.get().getCurrentUid())
                .a(RxHelper.handleStringData())
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public u<String> binderAlipay(String account, String accountName, String code) {
        return api.bindAlipay(String.valueOf(AuthModel.get().getCurrentUid()),
                account,
                accountName,
                code,
                AuthModel.get().getTicket())
                .a(new Function<ServiceResult, y<String>>() {
                    @Override
                    public y<String> apply(ServiceResult result) throws Exception {
                        // A null result or a failed result both become an error carrying the
                        // server message.
                        if (result != null && result.isSuccess()) {
                            return u.a("绑定成功");
                        } else {
                            return u.a(new Throwable(RxHelper.getValidMessage(result)));
                        }
                    }
                })
                .d(new Consumer<String>() {
                    @Override
                    public void accept(String info) throws Exception {
                        // Fires only on success, so pages refresh their binding state after a new
                        // account is bound.
                        EventBus.b().a(new RefreshInfo());
                    }
                })
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public u<String> getSmsCode(long uid, String ticket) {
        // If encryption throws, params and sign stay null and the request is still sent without
        // them; the server's reply decides the outcome.
        String params = null;
        String sign = null;
        Map<String, String> map = new HashMap<>();
        map.put("ticket", ticket);
        map.put("uid", String.valueOf(uid));

        try {
            // Both params and sign come from the same map, so ticket and uid must be put before
            // either call.
            params = APIEncryptUtil.encryptParams(map);
            sign = APIEncryptUtil.paramsToSign(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return api.getSms(params, sign)
                .a(new Function<ServiceResult, y<String>>() {
                    @Override
                    public y<String> apply(ServiceResult result) throws Exception {
                        // A null result gives an empty message rather than a null pointer.
                        String message = result == null ? "" : result.getMessage();
                        if (result != null && result.isSuccess()) {
                            return u.a(message);
                        } else {
                            return u.a(new Throwable(message));
                        }
                    }
                })
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public TaxInfo getTaxInfo() {
        return taxInfo;
    }

    @Override
    public u<List<WithdrwaListInfo>> getWithdrawList() {
        return api.getWithdrawList()
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public u<WithdrawInfo> getWithdrawUserInfo(long uid) {
        // Threads are set by hand here, not by handleSchedulers: subscribe on the io scheduler,
        // observe on the Android main thread.
        return api.getWithdrawInfo(String.valueOf(uid))
                .a(RxHelper.handleBeanData())
                .b(io.reactivex.f0.a_2.b())
                .a(io.reactivex.android.b.a_2.a());
    }

    @Override
    public u<ExchangerInfo> requestExchange(long uid, int pid, String password) {
        return api.requestExchange(String.valueOf(uid),
                String.valueOf(pid), password, AuthModel.get().getTicket())
                .a(new Function<ExchangeInfoResult, y<? extends ExchangerInfo>>() {
                    @Override
                    public y<? extends ExchangerInfo> apply(ExchangeInfoResult result) throws Exception {
                        // Error with no message; subscribers must not rely on getMessage() being
                        // set.
                        if (result == null) {
                            return u.a(new Throwable());
                        }
                        if (result.isSuccess()) {
                            return u.a(result.getData());

                        } else if (result.getCode() == NOT_REAL_NAME_BEFORE_WITHDRAW) {
                            // Distinct type so callers can send the user to real-name verification
                            // instead of showing a generic error.
                            return u.a(new NotRealNameYetException(result.getMessage(), result.getCode()));

                        } else {
                            return u.a(new Throwable(result.getMessage()));
                        }
                    }
                })
                .b(io.reactivex.f0.a_2.b())
                .a(io.reactivex.android.b.a_2.a())
                .d(new Consumer<ExchangerInfo>() {
                    @Override
                    public void accept(ExchangerInfo exchangerInfo) throws Exception {
                        EventBus.b().a(new ExchangeInfoEvent(exchangerInfo));
                    }
                });
    }

    @Override
    public void setTaxInfo(TaxInfo taxInfo) {
        this.taxInfo = taxInfo;
    }

    interface Api {

        /**
         * Paths here start with "/", so they resolve from the host root and ignore any path in the
         * base URL.
         */
        @l("/withDraw/bound")
        u<ServiceResult<BindAliInfo>> bindAlipay(@q("uid") String uid,
                                                 @q("aliPayAccount") String email,
                                                 @q("aliPayAccountName") String realName,
                                                 @q("code") String code,
                                                 @q("ticket") String ticket);

        @l("/withDraw/getSms")
        u<ServiceResult> getSms(@q("params") String params,
                                @q("sign") String sign);

        @d
        @l("/withDraw/agreement")
        u<ServiceResult<String>> agreeAgreement(@b_2("uid") long uid);

        /**
         * The payment password travels as a query parameter in the URL.
         */
        @l("/withDraw/v2/withDrawCash")
        u<ExchangeInfoResult> requestExchange(@q("uid") String uid,
                                              @q("pid") String pid,
                                              @q("paymentPwd") String password,
                                              @q("ticket") String ticket);

        @e("/withDraw/exchange")
        u<WithdrawUserInfoResult> getWithdrawInfo(@q("uid") String uid);

        @e("/withDraw/findList")
        u<WithdrawListResult> getWithdrawList();
    }
}

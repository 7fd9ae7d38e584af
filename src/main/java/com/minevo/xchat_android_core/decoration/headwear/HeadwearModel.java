/*
 * Wraps the head wear HTTP endpoints behind a lazily built singleton and turns each call into an
 * RxJava Single. Calls that act for the current user read its uid and ticket from AuthModel each
 * time they run. List calls pass the server result through unchanged. Wearing maps the result
 * through RxHelper.handleIgnoreData, while buying and giving map it through mapPurchase into a
 * success text or a typed error. RxHelper.handleSchedulers is applied last on every Single, so
 * callers subscribe without setting schedulers themselves.
 */
package com.minevo.xchat_android_core.decoration.headwear;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.minevo.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Head wear (the frame around the avatar): the store, the user's own, buying or renewing,
 * wearing one, and giving one to another user. Buying and giving fail with
 * {@link BalanceNotEnoughExeption} on code 2103 and {@link HeadwearPulledOffShelvesException} on
 * 6202, and with the server's message otherwise.
 */
public class HeadwearModel extends BaseModel {

    /** Server code: not enough gold. */
    public static final int CODE_BALANCE_NOT_ENOUGH = 2103;
    /** Server code: the head wear is no longer sold. */
    public static final int CODE_PULLED_OFF_SHELVES = 6202;

    /** buyHeadWear type: first purchase. */
    public static final String TYPE_BUY = "1";
    /** buyHeadWear type: renewal. */
    public static final String TYPE_RENEW = "2";

    /**
     * The Retrofit proxy is built once, when the singleton is created, and all calls share it.
     */
    private final Api api = ApiFactory.create(Api.class);

    /**
     * Holder idiom: the JVM initializes this class, and so creates the single instance, only on
     * the first get(). Class initialization makes that happen once, even when several threads call
     * get() at the same time.
     */
    private static final class Helper {
        private static final HeadwearModel INSTANCE = new HeadwearModel();
    }

    public static HeadwearModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Private, so get() is the only way to obtain the model.
     */
    private HeadwearModel() {
    }

    /** The head wear the user owns. */
    public Single<ServiceResult<List<HeadWearInfo>>> getHeadWearList(long uid) {
        // The uid is sent as a decimal string query parameter. Success or failure is left inside
        // the ServiceResult for the caller to check.
        return api.getHeadWearList(String.valueOf(uid))
                .compose(RxHelper.handleSchedulers());
    }

    /** One page of the head wear store, as seen by the user (owned ones marked). */
    public Single<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearList(long uid, String page, String pageSize) {
        // page and pageSize go to the server exactly as given, with no check here.
        return api.getStoreHeadWearList(String.valueOf(uid), page, pageSize)
                .compose(RxHelper.handleSchedulers());
    }

    /** Wears the head wear (the current user's); emits the server's message. */
    public Single<String> userMyHeadWear(String headwearId) {
        // The user who wears the item is always the signed-in one. Its uid and ticket are read
        // from AuthModel on each call, not passed in.
        return api.useHeadWear(String.valueOf(AuthModel.get().getCurrentUid()), headwearId,
                AuthModel.get().getTicket())
                .compose(RxHelper.handleIgnoreData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Buys ({@link #TYPE_BUY}) or renews ({@link #TYPE_RENEW}) the head wear for the current user;
     * emits a fixed success text.
     */
    public Single<String> buyHeadWear(long headwearId, String type) {
        // flatMap runs before the scheduler transform, so a failed purchase reaches the subscriber
        // as onError rather than as a result. For example, a response with code 2103 ends in
        // BalanceNotEnoughExeption carrying the server's message.
        return api.buyHeadWear(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(headwearId),
                type, AuthModel.get().getTicket())
                .flatMap(result -> mapPurchase(result, "购买成功."))
                .compose(RxHelper.handleSchedulers());
    }

    /** Gives the head wear to targetUid, paid by the current user; emits a fixed success text. */
    public Single<String> sendHeadWear(String headwearId, String targetUid) {
        // headwearId and targetUid are already strings and are sent as they are. The paying uid
        // and the ticket come from AuthModel.
        return api.sendHeadWear(String.valueOf(AuthModel.get().getCurrentUid()), headwearId, targetUid,
                AuthModel.get().getTicket())
                .flatMap(result -> mapPurchase(result, "赠送成功."))
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * isSuccess is checked first, so a successful result is never tested against the error codes.
     * Otherwise code 6202 gives HeadwearPulledOffShelvesException and any other code a plain
     * Throwable with the server message. Callers tell these apart with instanceof.
     */
    private static Single<String> mapPurchase(ServiceResult<String> result, String success) {
        if (result.isSuccess()) {
            return Single.just(success);
        } else if (result.getCode() == CODE_BALANCE_NOT_ENOUGH) {
            return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
        } else if (result.getCode() == CODE_PULLED_OFF_SHELVES) {
            return Single.error(new HeadwearPulledOffShelvesException(result.getMessage()));
        } else {
            return Single.error(new Throwable(result.getMessage()));
        }
    }

    /**
     * Retrofit service. Every parameter travels as a query string, including on the POST calls,
     * which send no body.
     */
    interface Api {
        /**
         * 头饰商店列表
         */
        @GET("headwear/list")
        Single<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearList(@Query("uid") String uid,
                                                                       @Query("page") String page,
                                                                       @Query("pageSize") String pageSize);

        /**
         * 我的头饰
         */
        @GET("headwear/listByUser")
        Single<ServiceResult<List<HeadWearInfo>>> getHeadWearList(@Query("uid") String uid);

        /**
         * 使用头饰
         */
        @POST("headwear/doUse")
        Single<ServiceResult<String>> useHeadWear(@Query("uid") String uid,
                                                  @Query("headwearId") String headwearId,
                                                  @Query("ticket") String ticket);

        /**
         * 购买/续费头饰，type 1 购买 2 续费
         */
        @POST("headwear/buy")
        Single<ServiceResult<String>> buyHeadWear(@Query("uid") String uid,
                                                  @Query("headwearId") String headwearId,
                                                  @Query("type") String type,
                                                  @Query("ticket") String ticket);

        /**
         * 赠送头饰
         */
        @POST("headwear/donate")
        Single<ServiceResult<String>> sendHeadWear(@Query("uid") String uid,
                                                   @Query("headwearId") String headwearId,
                                                   @Query("targetUid") String targetUid,
                                                   @Query("ticket") String ticket);
    }
}

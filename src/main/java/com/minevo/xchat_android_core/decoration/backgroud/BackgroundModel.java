/*
 * Client for room background decorations: listing, buying, gifting, applying and cancelling, each
 * backed by one Retrofit endpoint in Api and exposed through IBackgroundModel as a double-checked
 * singleton. The list, apply and cancel calls return the raw ServiceResult, so callers must check
 * for success themselves. Buy and gift turn the result into a message string or a typed error.
 * Each buy, gift, apply and cancel call reads the current uid and ticket from AuthModel when
 * invoked, and every call finishes with RxHelper.handleSchedulers.
 */
package com.minevo.xchat_android_core.decoration.backgroud;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.minevo.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class BackgroundModel extends BaseModel implements IBackgroundModel {
    private static final String TAG = "BackgroundModel";

    private Api api;
    /**
     * Typed as the interface, so callers of get() see only IBackgroundModel methods; volatile and
     * the second check inside the lock stop two threads from each creating an instance.
     */
    private volatile static IBackgroundModel model;

    private BackgroundModel() {
        api = ApiFactory.create(Api.class);
    }

    public static IBackgroundModel get() {
        if (model == null) {
            synchronized (BackgroundModel.class) {
                if (model == null) {
                    model = new BackgroundModel();
                }
            }
        }
        return model;
    }


    @Override
    public Observable<ServiceResult<List<BgInfo>>> getBgList(String uid, String page, String pageSize) {
        // page and pageSize are forwarded as strings unchanged; no default or range check happens
        // here.
        return api.getBgList(uid, page, pageSize)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Observable<ServiceResult<List<BgInfo>>> getBgListCanUse(String uid) {
        return api.getBgListCanUse(uid)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Observable<ServiceResult<List<BgInfo>>> getBgListByUser(String uid) {
        return api.getBgListByUser(uid)
                .compose(RxHelper.handleSchedulers());
    }


    @Override
    public Observable<String> buyBg(String backgroundId) {
        // uid and ticket are read at call time, not on subscription, so an Observable created
        // before a login change still sends the old credentials.
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();

        return api.buyBg(String.valueOf(uid),backgroundId,ticket)
                .flatMap(new Function<ServiceResult<String>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(ServiceResult<String> responseServiceResult) throws Exception {
                        // Success is tested first. On failure, code 2103 becomes
                        // BalanceNotEnoughExeption, 6202 becomes
                        // HeadwearPulledOffShelvesException, and any other code becomes a plain
                        // Throwable, each carrying the server message, so callers can branch on
                        // the exception class.
                        if (responseServiceResult.isSuccess()) {
                            // Emits a fixed success text rather than the server payload, so the
                            // String data inside the ServiceResult is dropped.
                            return Observable.just("购买成功.");
                        } else if (2103 ==  responseServiceResult.getCode()) {
                            return Observable.error(new BalanceNotEnoughExeption(responseServiceResult.getMessage()));
                        } else if (6202 ==  responseServiceResult.getCode()) {
                            return Observable.error(new HeadwearPulledOffShelvesException(responseServiceResult.getMessage()));
                        } else {
                            return Observable.error(new Throwable(responseServiceResult.getMessage()));
                        }
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Observable<ServiceResult<String>> userBg(String roomUid, String backgroundId) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();

        // roomUid comes from the caller while uid is the signed-in user; both are sent along with
        // the ticket, and the raw result is returned unchecked.
        return api.userBg(roomUid,String.valueOf(uid),backgroundId,ticket)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Observable<String> sendBg(String backgroundId, String targetUid) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();

        // Uses the same error mapping as buyBg with a different success text; targetUid is
        // forwarded unchanged and is not compared with the sender's uid.
        return api.sendBg(String.valueOf(uid),backgroundId,targetUid,ticket)
                .flatMap(new Function<ServiceResult<String>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(ServiceResult<String> responseServiceResult) throws Exception {
                        if (responseServiceResult.isSuccess()) {
                            return Observable.just("赠送成功.");
                        } else if (2103 ==  responseServiceResult.getCode()) {
                            return Observable.error(new BalanceNotEnoughExeption(responseServiceResult.getMessage()));
                        } else if (6202 ==  responseServiceResult.getCode()) {
                            return Observable.error(new HeadwearPulledOffShelvesException(responseServiceResult.getMessage()));
                        } else {
                            return Observable.error(new Throwable(responseServiceResult.getMessage()));
                        }
                    }
                }).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Observable<ServiceResult<String>> cancelBg(String roomUid, String backgroundId) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // Sends the same four parameters as userBg, but to the cancel endpoint, and returns the
        // raw ServiceResult for the caller to inspect.
        return api.cancelBg(roomUid,String.valueOf(uid),backgroundId,ticket)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * These paths have no leading slash, so Retrofit resolves them relative to the base URL's
     * path, unlike the slash-prefixed paths in the contact and dating Api interfaces.
     */
    public interface Api {
        /**
         * 背景列表
         */
        @GET("background/list")
        Observable<ServiceResult<List<BgInfo>>> getBgList(@Query("uid") String uid, @Query("page") String page, @Query("pageSize") String pageSize);

        /**
         * 可用背景列表
         */
        @GET("background/listByAvailable")
        Observable<ServiceResult<List<BgInfo>>> getBgListCanUse(@Query("uid") String uid);

        /**
         * 使用背景
         */
        @POST("background/doUse")
        Observable<ServiceResult<String>> userBg(@Query("roomUid") String roomUid, @Query("uid") String uid,  @Query("backgroundId") String backgroundId,  @Query("ticket") String ticket);

        /**
         * 取消背景
         */
        @POST("background/cancel")
        Observable<ServiceResult<String>> cancelBg(@Query("roomUid") String roomUid, @Query("uid") String uid,@Query("backgroundId") String backgroundId, @Query("ticket") String ticket);

        /**
         * 个人背景
         */
        @GET("background/listByUser")
        Observable<ServiceResult<List<BgInfo>>> getBgListByUser(@Query("uid") String uid);

        /**
         * 购买背景
         */
        @POST("background/buy")
        Observable<ServiceResult<String>> buyBg(@Query("uid") String uid,@Query("backgroundId") String backgroundId, @Query("ticket") String ticket);

        /**
         * 赠送背景
         */
        @POST("background/donate")
        Observable<ServiceResult<String>> sendBg(@Query("uid") String uid, @Query("backgroundId") String backgroundId, @Query("targetUid") String targetUid, @Query("ticket") String ticket);
    }
}

/*
 * Wraps the box endpoints as RxJava Singles on one shared instance. Each public method fills in
 * the current user's uid, ticket or room uid from other models, sends the request, and applies
 * RxHelper's scheduler transformer. Six of them also turn the ServiceResult into its data, either
 * through RxHelper.handleBeanData or through their own flatMap that maps known error codes to
 * typed exceptions. getPrizes and getPrizeRecord instead pass the raw ServiceResult to the caller.
 */
package com.minevo.xchat_android_core.room.box;

import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.box.bean.BoxCritActInfo;
import com.minevo.xchat_android_core.room.box.bean.BoxOpenStatusInfo;
import com.minevo.xchat_android_core.room.box.bean.ConfigImgUrl;
import com.minevo.xchat_android_core.room.box.bean.KeyInfo;
import com.minevo.xchat_android_core.room.box.bean.OpenBoxResult;
import com.minevo.xchat_android_core.room.box.bean.PrizeInfo;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_core.utils.net.ServerException;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 宝箱model
 */

public class BoxModel extends BaseModel {

    /**
     * Private, so the holder's static instance is the only one created.
     */
    private BoxModel() {
    }

    /**
     * Retrofit proxy built by ApiFactory from the Api interface below, once per instance.
     */
    private Api api = ApiFactory.create(Api.class);

    public static BoxModel get() {
        return BoxModelHelper.instance;
    }

    /**
     * The JVM initialises this holder, and so builds the instance, only when get() first touches
     * it, and class initialisation runs once.
     */
    private static class BoxModelHelper {
        private static BoxModel instance = new BoxModel();
    }

    private interface Api {
        @GET("box/userkey")
        Single<ServiceResult<KeyInfo>> getKeyInfo(
                @Query("uid") long uid,
                @Query("boxType") int boxType);

        @FormUrlEncoded
        @POST("box/buykey")
        Single<ServiceResult<KeyInfo>> buyKey(
                @Field("keyNum") int keyNum,
                @Field("uid") long uid);

        /**
         * roomUid is a boxed Long so that callers can pass null, which Retrofit leaves out of the
         * form body.
         */
        @FormUrlEncoded
        @POST("box/drawV3")
        Single<ServiceResult<OpenBoxResult>> openBox(
                @Field("keyNum") int keyNum,
                @Field("sendMessage") boolean sendMessage,
                @Field("uid") long uid,
                @Field("roomUid") Long roomUid,
                @Field("boxType") int boxType,
                @Field("ticket") String ticket
        );

        @GET("box/prizesV2")
        Single<ServiceResult<List<PrizeInfo>>> getPrizes(
                @Query("roomUid") long roomUid,
                @Query("boxType") int boxType);

        @GET("box/drawrecord")
        Single<ServiceResult<List<PrizeInfo>>> getPrizeRecord(
                @Query("page") int page,
                @Query("pageSize") int pageSize,
                @Query("sortType") String sortType,
                @Query("uid") long uid);

        @GET("box/configimgurl")
        Single<ServiceResult<ConfigImgUrl>> getRule();

        @GET("box/crit/act")
        Single<ServiceResult<BoxCritActInfo>> getBoxCritActInfo();

        @GET("box/open/status")
        Single<ServiceResult<BoxOpenStatusInfo>> getBoxOpenStatusInfo();

        @FormUrlEncoded
        @POST("box/crit/act/pushmsg")
        Single<Object> testBoxPushMsg(
                @Field("roomUid") String roomUid,
                @Field("msgType") String msgType);
    }

    /**
     * A successful response with data emits the KeyInfo. Code 2103 fails with
     * BalanceNotEnoughExeption, so callers can tell a balance problem apart from other errors. Any
     * other outcome, including success with null data, fails with a plain Throwable carrying
     * RxHelper's message.
     */
    public Single<KeyInfo> buyKey(int keyNum) {
        return api.buyKey(keyNum, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<KeyInfo>, SingleSource<KeyInfo>>() {
                    @Override
                    public SingleSource<KeyInfo> apply(ServiceResult<KeyInfo> result) throws Exception {
                        if (result.isSuccess() && result.getData() != null) {
                            return Single.just(result.getData());
                        }
                        if (result.getCode() == 2103) {
                            return Single.error((Throwable) new BalanceNotEnoughExeption("余额不足"));
                        }

                        return Single.error((Throwable) new Throwable(RxHelper.getValidMessage(result)));
                    }
                });
    }

    public Single<KeyInfo> getKeyInfo(int boxType) {
        return api.getKeyInfo(AuthModel.get().getCurrentUid(), boxType)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * Sends the user's ticket and the current room uid, or null when that uid is 0, so the field
     * is dropped. Success with data records a stat event before emitting. Code 2103 maps to
     * BalanceNotEnoughExeption, code 10000 maps to ServerException, and anything else maps to a
     * plain Throwable.
     */
    public Single<OpenBoxResult> openBox(int keyNum, boolean sendMessage, int boxType) {
        return api.openBox(keyNum, sendMessage, AuthModel.get().getCurrentUid(),
                UserUtils.getCurrentRoomUid() == 0 ? null : UserUtils.getCurrentRoomUid(),
                boxType,
                AuthModel.get().getTicket())
                .compose(RxHelper.handleSchedulers())
                .flatMap(result -> {
                    if (result.isSuccess() && result.getData() != null) {
                        StatUtil.onEvent("open_box", "寻梦_筑梦成功");
                        return Single.just(result.getData());
                    }
                    if (result.getCode() == 2103) {
                        return Single.error(new BalanceNotEnoughExeption("余额不足"));
                    }
                    if (result.getCode() == 10000) {
                        return Single.error(new ServerException("捕梦网不足"));
                    }

                    return Single.error(new Throwable(RxHelper.getValidMessage(result)));
                });
    }

    /**
     * The room uid comes from the current room info and falls back to 0 when there is none. The
     * ServiceResult is returned unchecked, so callers must test success themselves.
     */
    public Single<ServiceResult<List<PrizeInfo>>> getPrizes(int boxType) {
        long uid = AvRoomDataManager.get().mCurrentRoomInfo == null ? 0 : AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        return api.getPrizes(uid, boxType)
                .compose(RxHelper.handleSchedulers());

    }

    /**
     * Pages through draw records for the uid the caller passes in, rather than the AuthModel uid.
     */
    public Single<ServiceResult<List<PrizeInfo>>> getPrizeRecord(int page, int pageSize, String sortType, long uid) {
        return api.getPrizeRecord(page, pageSize, sortType, uid)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Unlike the other unwrapping methods, this one applies handleBeanData before
     * handleSchedulers.
     */
    public Single<ConfigImgUrl> getRule() {
        return api.getRule()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<BoxCritActInfo> getBoxCritActInfo() {
        return api.getBoxCritActInfo()
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    public Single<BoxOpenStatusInfo> getBoxOpenStatusInfo() {
        return api.getBoxOpenStatusInfo()
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }
}

/*
 * Each method builds a Retrofit call from the current room's owner uid, taken from
 * AvRoomDataManager, adding the logged-in uid and ticket from AuthModel where the server needs
 * them. It then unwraps the ServiceResult with an RxHelper transformer and applies RxHelper's
 * scheduler setup. The holder class creates the single instance lazily, and the volatile time
 * version is shared state that other classes read and write.
 */
package com.minevo.xchat_android_core.room.giftvalue;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The room's gift value (charm) counter: switches it on or off, reads the values of the seats,
 * clears one seat, and tells the server when a user goes up or down a seat. It also keeps the
 * time version of the newest values applied, so {@code GiftValueMrg} can drop older updates.
 */
public class GiftValueModel extends BaseModel {

    /**
     * One Retrofit proxy for Api, built once by ApiFactory when the instance is created.
     */
    private final Api api = ApiFactory.create(Api.class);

    /** currentTime of the newest {@link RoomGiftValue} applied to the seats. */
    private volatile long currentTimeVersion;

    /**
     * Holder idiom: the JVM builds INSTANCE on the first call to get(), once and thread-safely,
     * without explicit locking.
     */
    private static final class Helper {
        private static final GiftValueModel INSTANCE = new GiftValueModel();
    }

    public static GiftValueModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Private, so get() is the only way to obtain the model.
     */
    private GiftValueModel() {
    }

    public long getCurrentTimeVersion() {
        return currentTimeVersion;
    }

    /**
     * Stores the value as given with no comparison, so the caller decides whether an update is
     * newer.
     */
    public void setCurrentTimeVersion(long currentTimeVersion) {
        this.currentTimeVersion = currentTimeVersion;
    }

    /**
     * Switches the counter of the current room on or off; on success the room's flag follows and
     * the server's message is emitted.
     */
    public Single<String> openGiftValue(boolean open) {
        // Status is sent as 1 for open and 0 for closed. The room's local flag changes only when
        // the Single succeeds after handleStringData; on an error it keeps its old value.
        return api.openGiftValue(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid(),
                open ? 1 : 0, AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData())
                .doOnSuccess(s -> AvRoomDataManager.get().setShowGiftValue(open))
                .compose(RxHelper.handleSchedulers());
    }

    /** The values of every seat of the current room. */
    public Single<RoomGiftValue> getAll() {
        // Only the room uid is sent, with no ticket or user uid.
        return api.getAll(AvRoomDataManager.get().getRoomUid())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /** Sets the value of the user on a seat back to 0; emits the room's values after it. */
    public Single<RoomGiftValue> clearSingleMicValue(long micUid) {
        // micUid names the seated user to clear; uid and ticket identify who is asking.
        return api.clearSingleMicValue(AvRoomDataManager.get().getRoomUid(), micUid,
                AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /** Tells the server the account left the seat, so its value is no longer counted there. */
    public Single<String> downMic(int position, String account) {
        // account is a String here and is sent as micUid, while upMic takes a long; the reply goes
        // through handleIgnoreData.
        return api.downMic(AvRoomDataManager.get().getRoomUid(), account, position,
                AuthModel.get().getTicket())
                .compose(RxHelper.handleIgnoreData())
                .compose(RxHelper.handleSchedulers());
    }

    /** Tells the server the user sat down on the seat. */
    public Single<String> upMic(long micUid, int position) {
        // Sends the seat position along with the user, using the same fields as downMic.
        return api.upMic(AvRoomDataManager.get().getRoomUid(), micUid, position,
                AuthModel.get().getTicket())
                .compose(RxHelper.handleIgnoreData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Retrofit endpoints: the form posts send each Field as a form parameter, getAll sends roomUid
     * as a query parameter, and every reply is a ServiceResult wrapper.
     */
    interface Api {

        /**
         * 开启/关闭魅力值
         */
        @FormUrlEncoded
        @POST("room/giftValue/switch")
        Single<ServiceResult<String>> openGiftValue(@Field("roomUid") long roomUid,
                                                    @Field("uid") long uid,
                                                    @Field("status") int status,
                                                    @Field("ticket") String ticket);

        /**
         * 房间所有麦位魅力值
         */
        @GET("room/giftValue/get")
        Single<ServiceResult<RoomGiftValue>> getAll(@Query("roomUid") long roomUid);

        /**
         * 清除麦上用户魅力值
         */
        @FormUrlEncoded
        @POST("room/giftValue/clear")
        Single<ServiceResult<RoomGiftValue>> clearSingleMicValue(@Field("roomUid") long roomUid,
                                                                 @Field("micUid") long micUid,
                                                                 @Field("uid") long uid,
                                                                 @Field("ticket") String ticket);

        /**
         * 下麦
         */
        @FormUrlEncoded
        @POST("room/giftValue/downMic")
        Single<ServiceResult<String>> downMic(@Field("roomUid") long roomUid,
                                              @Field("micUid") String micUid,
                                              @Field("position") int position,
                                              @Field("ticket") String ticket);

        /**
         * 上麦
         */
        @FormUrlEncoded
        @POST("room/giftValue/upMic")
        Single<ServiceResult<String>> upMic(@Field("roomUid") long roomUid,
                                            @Field("micUid") long micUid,
                                            @Field("position") int position,
                                            @Field("ticket") String ticket);
    }
}

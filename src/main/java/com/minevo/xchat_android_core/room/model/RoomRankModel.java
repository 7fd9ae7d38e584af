/*
 * Fetches a room's half-hour ranking and its week-star ranking over Retrofit and exposes them as
 * Singles. One instance, created through the holder class, is handed out by get(). Each call
 * builds a new request through the shared Api proxy, then passes it through RxHelper's bean-data
 * transformer and its scheduler transformer, in that order.
 */
package com.minevo.xchat_android_core.room.model;

import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;
import com.minevo.xchat_android_core.room.bean.RoomRankWeekStarDataInfo;
import com.minevo.xchat_android_core.room.model.inteface.IRoomRankModel;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class RoomRankModel extends BaseModel implements IRoomRankModel {
    private Api api = ApiFactory.create(Api.class);

    private interface Api {

        /**
         * The uid argument is sent as the currentRoomUid query parameter.
         */
        @GET("allrank/room/halfHour")
        Single<ServiceResult<RoomRankHalfHourDataInfo>> getRoomRankHalfHourList(@Query("currentRoomUid") long currentRoomUid);

        @GET("weekStar/getRankListInRoom")
        Single<ServiceResult<List<RoomRankWeekStarDataInfo>>> getRoomRankWeekStarList(@Query("uid") long uid);

    }

    /**
     * The JVM initializes InstanceHolder once, on the first call here, so the private constructor
     * runs at most once.
     */
    public static IRoomRankModel get() {
        return InstanceHolder.instance;
    }

    @Override
    public Single<RoomRankHalfHourDataInfo> getRoomRankHalfHourList(long uid) {
        return api.getRoomRankHalfHourList(uid)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<List<RoomRankWeekStarDataInfo>> getRoomRankWeekStarList(long uid) {
        return api.getRoomRankWeekStarList(uid)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    private static class InstanceHolder {
        public static IRoomRankModel instance = new RoomRankModel();
    }

    private RoomRankModel() {

    }

}

package com.minevo.xchat_android_core.room.model;

import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;
import com.minevo.xchat_android_core.room.bean.RoomRankWeekStarDataInfo;
import com.minevo.xchat_android_core.room.model.inteface.IRoomRankModel;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.ApiFactory;

import io.reactivex.u;

import java.util.List;

import retrofit2.q.e;
import retrofit2.q.q;

/**
 * A singleton reached through get(); the constructor is private, so the holder builds the only
 * instance.
 */
public class RoomRankModel extends BaseModel implements IRoomRankModel {
    private Api api = ApiFactory.create(Api.class);

    private interface Api {

        /**
         * The room uid travels as the query parameter currentRoomUid.
         */
        @e("allrank/room/halfHour")
        u<ServiceResult<RoomRankHalfHourDataInfo>> getRoomRankHalfHourList(@q("currentRoomUid") long currentRoomUid);

        /**
         * Unlike the half-hour list, this endpoint takes the uid under the query name uid.
         */
        @e("weekStar/getRankListInRoom")
        u<ServiceResult<List<RoomRankWeekStarDataInfo>>> getRoomRankWeekStarList(@q("uid") long uid);

    }

    public static IRoomRankModel get() {
        return InstanceHolder.instance;
    }

    @Override
    public u<RoomRankHalfHourDataInfo> getRoomRankHalfHourList(long uid) {
        // handleBeanData unwraps the ServiceResult before the scheduler transformer is applied.
        return api.getRoomRankHalfHourList(uid)
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public u<List<RoomRankWeekStarDataInfo>> getRoomRankWeekStarList(long uid) {
        return api.getRoomRankWeekStarList(uid)
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers());
    }

    /**
     * The holder class is loaded on first use of get(), so the instance is created lazily and
     * once.
     */
    private static class InstanceHolder {
        public static IRoomRankModel instance = new RoomRankModel();
    }

    private RoomRankModel() {

    }

}

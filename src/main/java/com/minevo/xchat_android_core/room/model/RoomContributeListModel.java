/*
 * Fetches contribution ranking data for the room the user is currently in, taking the room's uid
 * from AvRoomDataManager rather than from a parameter. One method returns a page of the ranking,
 * fixed at 10 entries per page, and the other returns a summary; both return Singles of
 * ServiceResult. Callers reach the shared instance through the static get() holder.
 */
package com.minevo.xchat_android_core.room.model;

import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.minevo.xchat_android_core.room.model.inteface.IRoomContributeListModel;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 房间贡献/魅力榜
 */
public class RoomContributeListModel extends BaseModel implements IRoomContributeListModel {

    private Api api = ApiFactory.create(Api.class);

    interface Api {

        /**
         * 单房间贡献榜
         */
        @GET("/room/rankings")
        Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomContributeRanking(@Query("roomUid") String roomUid
                , @Query("page") int pageNo, @Query("pageSize") int pageSize, @Query("type") String type);

        /**
         * The summary endpoint needs only the room uid, with no paging or type.
         */
        @GET("/room/rankings/summary")
        Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary(@Query("roomUid") String roomUid);

    }

    /**
     * The instance is created on the first get() call, through holder class initialisation.
     */
    private static class RoomContributeListModelHolder {
        public static RoomContributeListModel instance = new RoomContributeListModel();
    }

    public static RoomContributeListModel get() {
        return RoomContributeListModelHolder.instance;
    }

    /**
     * 获取单房间贡献-排行榜数据，每页10条
     */
    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int pageNo, String type) {
        // Without a current room, the Single fails at once with a plain Throwable and no request
        // is made.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("当前房间信息为null"));
        }
        long uid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        // Page size is fixed at 10; pageNo and type are passed through unchanged, with the current
        // room's uid sent as roomUid.
        return api.getSingleRoomContributeRanking(String.valueOf(uid), pageNo, 10, type).compose(RxHelper.handleSchedulers());
    }

    /**
     * 获取榜单汇总
     */
    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary() {
        long uid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        // Sends the current room's uid as roomUid and passes the result through Transformer rather
        // than RxHelper.handleSchedulers.
        return api.getRankingSummary(String.valueOf(uid)).compose(new Transformer<RoomContributeDataInfo>());
    }
}

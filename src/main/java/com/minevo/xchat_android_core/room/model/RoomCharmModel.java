/*
 * Loads one page of a room's ranking from the room/recive/rankings endpoint and returns the
 * ServiceResult unchanged apart from RxHelper scheduling. A lazily created singleton, exposed as
 * IRoomCharmModel, serves all callers.
 */
package com.minevo.xchat_android_core.room.model;

import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.minevo.xchat_android_core.room.model.inteface.IRoomCharmModel;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class RoomCharmModel extends BaseModel implements IRoomCharmModel {

    private Api api = ApiFactory.create(Api.class);

    /**
     * The holder defers creating the singleton until get() first touches it, and class
     * initialisation runs that creation once; the private constructor blocks other instances.
     */
    private static class InstanceHolder {
        public static IRoomCharmModel instance = new RoomCharmModel();
    }

    public static IRoomCharmModel get() {
        return InstanceHolder.instance;
    }

    private RoomCharmModel() {
    }

    /**
     * The caller supplies roomUid, page, page size and type. The ServiceResult wrapper is not
     * unwrapped, so callers check its status themselves.
     */
    @Override
    public Single<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String roomUid, int pageNo, int pageSize, String type) {
        return api.getSingleRoomContributeRanking(roomUid, pageNo, pageSize, type).compose(RxHelper.handleSchedulers());
    }

    private interface Api {
        @GET("room/recive/rankings")
        Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomContributeRanking(
                @Query("roomUid") String roomUid,
                @Query("page") int page,
                @Query("pageSize") int pageSize,
                @Query("type") String type);
    }
}

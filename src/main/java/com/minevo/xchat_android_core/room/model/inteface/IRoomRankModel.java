/*
 * RoomRankModel implements this, and its get() returns its single instance; both rankings are
 * fetched by uid and emitted as Singles.
 */
package com.minevo.xchat_android_core.room.model.inteface;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;
import com.minevo.xchat_android_core.room.bean.RoomRankWeekStarDataInfo;

import io.reactivex.Single;

import java.util.List;

public interface IRoomRankModel extends IModel{

    Single<RoomRankHalfHourDataInfo> getRoomRankHalfHourList(long uid);

    Single<List<RoomRankWeekStarDataInfo>> getRoomRankWeekStarList(long uid);
}

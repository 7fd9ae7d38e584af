/*
 * Declares the room contribution rankings: an overall summary and one room's list, chosen by the
 * int isContributeList; both keep the ServiceResult wrapper.
 */
package com.minevo.xchat_android_core.room.model.inteface;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.bean.RoomContributeDataInfo;

import io.reactivex.Single;

public interface IRoomContributeListModel extends IModel {
    Single<ServiceResult<RoomContributeDataInfo>> getRankingSummary();

    Single<ServiceResult<RoomContributeDataInfo>> getSingleRoomRanking(int isContributeList, String roomUid);
}

/*
 * Declares the room charm ranking request, paged by pageSize and pageNo for one room and channel,
 * and returned with its ServiceResult wrapper.
 */
package com.minevo.xchat_android_core.room.model.inteface;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.bean.RoomContributeDataInfo;

import io.reactivex.Single;

public interface IRoomCharmModel extends IModel {
    Single<ServiceResult<RoomContributeDataInfo>> getRoomCharmList(String channel, int pageSize, int pageNo, String roomUid);

}

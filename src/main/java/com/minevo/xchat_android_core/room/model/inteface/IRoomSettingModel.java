/*
 * Declares room settings reads and updates. RoomSettingModel has methods with the same names but
 * does not declare this interface. Its update methods take a String roomTag plus tagId and
 * tagName, where these take an int roomTag and a roomTopic, and this updateRoomInfo has no
 * isLeaveMode.
 */
package com.minevo.xchat_android_core.room.model.inteface;

import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.minevo.xchat_android_library.net.http.callback.CallBack;

import io.reactivex.Single;

import java.util.List;

/**
 * 房间设置API
 */

public interface IRoomSettingModel extends IModel {

    void requestRoomInfoFromService(String uid, CallBack<RoomInfo> resultCallback);

    Single<List<RoomSettingTabInfo>> requestTagAll(String uid);

    Single<RoomInfo> updateByAdmin(long uid, String roomTitle, String roomDesc, String roomIntroduction,
                              String roomPwd, int roomTag, long roomUid, String roomTopic, boolean hasAnimationEffect, int audioQuality);

    Single<RoomInfo> updateRoomInfo(String roomTitle, String roomDesc, String roomIntroduction,
                               String roomPwd, int roomTag, long roomUid, String roomTopic, boolean hasAnimationEffect, int audioQuality);
}

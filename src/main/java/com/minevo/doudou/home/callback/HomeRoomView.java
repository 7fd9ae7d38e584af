/*
 * MVP view callbacks for the home room screen: one receives a room id, and one receives a selected
 * room's info.
 */
package com.minevo.doudou.home.callback;

import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_library.base.MvpView;

public interface HomeRoomView extends MvpView{

    void onRoomId(long roomId);

    void onRoomSelected(RoomInfo roomInfo);
}

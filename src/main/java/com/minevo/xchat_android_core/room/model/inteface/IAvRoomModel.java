/*
 * Declares the operations for entering, leaving, looking up and searching rooms. Results come back
 * in three ways: as Observables or Singles for the caller to subscribe to, through a CallBack, or
 * not at all for void methods without a callback such as quitRoom and getNormalChatMember.
 */
package com.minevo.xchat_android_core.room.model.inteface;

import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomResult;
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;
import com.minevo.xchat_android_library.net.http.callback.CallBack;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface IAvRoomModel extends IModel {

    void quitRoom(String message);

    Observable<EnterChatRoomResultData> enterRoom(long roomId, int isAnonymity, int opt, String nickName);

    void exitRoom2(CallBack<RoomInfo> resultCallback);

    Single<RoomInfo> requestRoomInfo(String roomId);

    Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(String message);

    Single<RoomResult> getUserRoom(long uid);

    Observable<ServiceResult<String>> quitUserRoom();

    /**
     * Unlike requestRoomInfo, this method and the others that return ServiceResult leave the
     * server wrapper for the caller to inspect.
     */
    Single<ServiceResult<RoomInfo>> userRoomIn(String roomId, long uid);

    Single<ServiceResult<String>> getRecommendRoomId();

    void quitRoomForOurService(CallBack<String> resultCallback);

    void getActionDialog(int type, CallBack<List<ActionDialogInfo>> resultCallback);

    void getNormalChatMember(String roomId, long skipMembers);

}

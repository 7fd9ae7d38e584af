/*
 * Declares shared room operations, including the queryOnlineList and queryGuestList calls that
 * RoomInviteModel uses through RoomBaseModel: opening a room, mic seats, black and manager lists,
 * member queries, and screen and countdown control. Member queries return Singles of
 * ChatRoomMember lists; the mic-seat and list-marking calls report through a CallBack.
 */
package com.minevo.xchat_android_core.room.model.inteface;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.util.Entry;
import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomResult;
import com.minevo.xchat_android_library.net.http.callback.CallBack;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface IRoomBaseModel extends IModel {

    Single<RoomResult> openRoom(long uid, int videoType, String title, String desc, String password, String tag);

    void upMicroPhone(int position, String roomId, String video, boolean unlockRoom, CallBack<String> resultCallback);

    void downMicroPhone(int position, CallBack<String> resultCallback);

    void markBlackList(long uid, String roomId, boolean black, CallBack<ChatRoomMember> resultCallback);


    void markManagerList(long uid, String roomId, boolean manager, CallBack<ChatRoomMember> resultCallback);

    /**
     * 拉取黑名单
     */
    Single<List<ChatRoomMember>> queryBlackList(int page);

    /**
     * 拉取管理员列表
     */
    Single<List<ChatRoomMember>> queryManagerList(int page);


    /**
     * 拉取在线列表
     */
    Single<List<ChatRoomMember>> queryOnlineList(int page);

    /**
     * 查找访客
     */
    Single<List<ChatRoomMember>> queryGuestList(int page);

    /**
     * This is an overload that adds a uid. RoomInviteModel passes (50, 0) when merging guests with
     * online members and (50, uid) when listing guests alone.
     */
    Single<List<ChatRoomMember>> queryGuestList(int page, long uid);

    Single<List<ChatRoomMember>> queryNormalList(int page);

    /**
     * 标记用户为黑名单
     */
    Single<ChatRoomMember> markMemberBlack(String uid, boolean black);

    /**
     * 关闭屏幕
     */
    Single<RoomInfo> closeScreen(long roomUid, boolean screen);

    /**
     * It returns an Observable rather than a Single, so it can emit more than one ChatRoomInfo.
     */
    Observable<ChatRoomInfo> startGetOnlineMemberNumberJob(long uid);

    Observable<List<Entry<String, String>>> queryRoomMicInfo(String roomId);

    Single<ChatRoomMessage> inviteMicroPhone(long roomUId, int micPosition);

    /**
     * The countdown length is given in seconds.
     */
    Single<String> startCountdown(int second);

    Single<String> stopCountdown();
}

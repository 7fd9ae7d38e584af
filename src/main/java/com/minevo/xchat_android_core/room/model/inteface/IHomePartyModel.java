/*
 * Declares mic-seat operations for a room, plus the mic queue update and loading of ordinary
 * members. Only unLockMicroPhone returns an Observable; most others report through a CallBack, and
 * updateMicQueue gives no result.
 */
package com.minevo.xchat_android_core.room.model.inteface;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_library.net.http.callback.CallBack;

import io.reactivex.Observable;

import java.util.List;

public interface IHomePartyModel extends IModel {
    Observable<String> unLockMicroPhone(int micPosition, String roomId, String reason);

    void openOrCloseMicroPhone(int position, int triggerUid, long roomUid, String text, CallBack<String> resultCallback);

    void closeMicroPhone(int position, long roomUid, CallBack<String> resultCallback);

    void openMicroPhone(int position, long roomUid, CallBack<String> resultCallback);

    /**
     * This takes roomId as a String, while open and close take roomUid as a long.
     */
    void lockMicroPhone(int position, String roomId, String reason, CallBack<String> resultCallback);

    void updateMicQueue(String roomId, String key, String value);

    void loadNormalMembers(String roomId, long roomUid, int type, CallBack<List<ChatRoomMember>> resultCallback);

}

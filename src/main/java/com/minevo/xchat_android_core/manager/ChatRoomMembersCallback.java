/*
 * Adapts a NetEase IM chat-room member request to an RxJava SingleEmitter. On success the member
 * list is emitted unchanged. A failure code or an exception is both posted to Bugly as a caught
 * exception and signalled downstream as an error.
 */
package com.minevo.xchat_android_core.manager;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.tencent.bugly.crashreport.CrashReport;
import com.minevo.xchat_android_core.room.bean.RoomInfo;

import io.reactivex.SingleEmitter;

import java.util.List;

class ChatRoomMembersCallback implements RequestCallback<List<ChatRoomMember>> {
    final IMNetEaseManager manager;
    final SingleEmitter emitter;
    final RoomInfo roomInfo;

    ChatRoomMembersCallback(IMNetEaseManager manager, SingleEmitter emitter, RoomInfo roomInfo) {
        this.manager = manager;
        this.emitter = emitter;
        this.roomInfo = roomInfo;
    }

    @Override
    public void onSuccess(List<ChatRoomMember> param) {
        emitter.onSuccess(param);
    }

    @Override
    public void onFailed(int code) {
        // The text joins the code and the room id with no separators, so code 404 in room 7 ends
        // with code=404roomId=7. roomInfo must be non-null, because getRoomId is called on it
        // here.
        Exception e = new Exception("fetchRoomMembersByIds发生错误" + "code=" + code
                + "roomId=" + roomInfo.getRoomId());
        CrashReport.postCatchedException(e);
        emitter.onError(e);
    }

    @Override
    public void onException(Throwable exception) {
        // The error is signalled before reporting, which is the reverse of onFailed. Both paths
        // still report and signal.
        emitter.onError(exception);
        CrashReport.postCatchedException(exception);
    }
}

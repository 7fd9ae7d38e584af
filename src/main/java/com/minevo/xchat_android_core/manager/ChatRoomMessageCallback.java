/*
 * Turns the Void send result for a chat-room message into an RxJava Single. Success emits the
 * message that was sent, because the SDK hands back nothing useful. A failure code or an exception
 * is reported to Bugly and then emitted as an error.
 */
package com.minevo.xchat_android_core.manager;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.SingleEmitter;

class ChatRoomMessageCallback implements RequestCallback<Void> {
    final IMNetEaseManager manager;
    final SingleEmitter emitter;
    final ChatRoomMessage chatRoomMessage;

    ChatRoomMessageCallback(IMNetEaseManager manager, SingleEmitter emitter, ChatRoomMessage chatRoomMessage) {
        this.manager = manager;
        this.emitter = emitter;
        this.chatRoomMessage = chatRoomMessage;
    }

    @Override
    public void onSuccess(Void param) {
        emitter.onSuccess(chatRoomMessage);

    }

    @Override
    public void onFailed(int code) {
        // Only the numeric code goes into the exception text; the chat-room message is not
        // included.
        Exception e = new Exception("发送消息回调onFailed: code=" + code);
        CrashReport.postCatchedException(e);
        emitter.onError(e);
    }

    @Override
    public void onException(Throwable exception) {
        CrashReport.postCatchedException(exception);
        emitter.onError(exception);

    }
}

/*
 * Contract for a chat room message model, called when a message is sent and when sending succeeds.
 */
package com.minevo.xchat_android_core.kick;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.xchat_android_core.base.IModel;

public interface IKickModel extends IModel {

    void sendMessage(ChatRoomMessage message);

    void onSendRoomMessageSuccess(ChatRoomMessage message);

}

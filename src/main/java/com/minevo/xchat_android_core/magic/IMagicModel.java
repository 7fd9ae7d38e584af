/*
 * Declares the magic-gift operations a room client uses. It loads the magic catalogue from a cache
 * or the server and reads a user's magic wall. It charges a single-target or all-mic send on the
 * server and then posts the result as a chatroom message. It also processes sent magic messages
 * into gift-value updates.
 */
package com.minevo.xchat_android_core.magic;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.magic.bean.MagicInfo;
import com.minevo.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.minevo.xchat_android_core.magic.bean.MultiMagicReceivedInfo;

import io.reactivex.Single;

import java.util.List;

public interface IMagicModel extends IModel {

    Single<List<MagicInfo>> getLocalMagicList();

    /**
     * 根据id获取魔法礼物信息
     */
    MagicInfo getMagicInfo(int magicId);

    Single<List<MagicInfo>> getRemoteMagicList();

    Single<List<MagicInfo>> getTargetMagicWall(long uid);

    void handleMagicGiftValue(CustomAttachment customAttachment);

    void onSendRoomMessageSuccess(ChatRoomMessage chatRoomMessage);

    /**
     * 发送魔法麦上礼物
     */
    Single<MultiMagicReceivedInfo> sendAllMicMagic(int magicId, List<Long> ids);

    /**
     * Charges one magic for one target on the server. The returned info is what
     * sendSingleMagicMessage posts to the room.
     */
    Single<MagicReceivedInfo> sendMagic(int magicId, long targetUid);

    /**
     * 发送房间魔法礼物（麦上）
     */
    Single<ChatRoomMessage> sendMultiMagicMessage(MultiMagicReceivedInfo info);

    /**
     * 发送房间魔法礼物
     */
    Single<ChatRoomMessage> sendSingleMagicMessage(MagicReceivedInfo info);

}

/*
 * Declares the monster-hunting operations. Most of them are server calls returned as RxJava
 * Singles. One is a list load that returns nothing and updates shared state. Another is a hook for
 * queuing attack messages that were sent.
 */
package com.minevo.xchat_android_core.monsterhunting.model;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.xchat_android_core.base.IModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import com.minevo.xchat_android_core.monsterhunting.bean.MonsterHuntingResult;
import com.minevo.xchat_android_core.monsterhunting.bean.MonsterInfo;

import io.reactivex.Single;

public interface IMonsterHuntingModel extends IModel {

    Single<ServiceResult<MonsterAttackInfo>> attackMonster(String monsterId, String roomUid, String magicId);

    /**
     * Returns nothing. In MonsterHuntingModel the loaded monsters arrive through
     * MonsterUpdateEvent posts rather than a return value.
     */
    void getMonsterList(String roomId, String token);

    Single<ServiceResult<MonsterHuntingResult>> getRoomMonsterHuntingResult(String monsterId);

    Single<ServiceResult<MonsterInfo>> getRoomMonsterList();

    void onSendMonsterAttackMessageSuccess(ChatRoomMessage chatRoomMessage);

    Single<ChatRoomMessage> sendMonsterHuntingMagicMessage(MonsterAttackInfo monsterAttackInfo);

}

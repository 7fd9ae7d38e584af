/*
 * RoomInviteModel implements this: inviteType 1 merges online and guest members, and any other
 * value lists guests by uid.
 */
package com.minevo.xchat_android_core.room.model.inteface;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.xchat_android_core.base.IModel;

import io.reactivex.Single;

import java.util.List;

public interface IRoomInviteModel extends IModel {

    Single<List<ChatRoomMember>> getPageMembers(int inviteType,long uid);

}

/*
 * Callback contract for position-indexed changes to a list of chat room members: add, update, set
 * or remove at a position, or clear.
 */
package com.minevo.doudou.avroom.adapter;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

/**
 * 房间成员操作监听
 */
public interface MemberActionListener {

     void addMember(int position, ChatRoomMember roomMember);

     void updateMember(int position, ChatRoomMember roomMember);

     void setMember(int position, ChatRoomMember roomMember);

     void removeMember(int position);

     void clearMember(int position);
}

// Stand-in for the NetEase NIM UIKit: chat room members cached per room, fetched from the SDK's
// ChatRoomService when first asked for.
package com.netease.nim.uikit.impl.provider;

import android.text.TextUtils;

import com.netease.nim.uikit.api.model.chatroom.ChatRoomProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultChatRoomProvider implements ChatRoomProvider {

    private final Map<String, Map<String, ChatRoomMember>> members = new ConcurrentHashMap<>();
    private final Set<String> fetching = new HashSet<>();

    @Override
    public ChatRoomMember getChatRoomMember(final String roomId, final String account) {
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(account)) {
            return null;
        }
        Map<String, ChatRoomMember> room = members.get(roomId);
        ChatRoomMember member = room != null ? room.get(account) : null;
        if (member == null) {
            fetch(roomId, account);
        }
        return member;
    }

    private void fetch(final String roomId, final String account) {
        final String key = roomId + "/" + account;
        synchronized (fetching) {
            if (!fetching.add(key)) {
                return;
            }
        }
        NIMClient.getService(ChatRoomService.class)
                .fetchRoomMembersByIds(roomId, Collections.singletonList(account))
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        synchronized (fetching) {
                            fetching.remove(key);
                        }
                        if (result == null) {
                            return;
                        }
                        for (ChatRoomMember member : result) {
                            if (member != null && member.getAccount() != null) {
                                Map<String, ChatRoomMember> room = members.get(roomId);
                                if (room == null) {
                                    room = new ConcurrentHashMap<>();
                                    members.put(roomId, room);
                                }
                                room.put(member.getAccount(), member);
                            }
                        }
                    }
                });
    }
}

// Stand-in for the NetEase NIM SDK (internal): chat rooms kept in memory. Each room has its
// details, members with roles and flags, a key/value queue and its message history; events are
// posted as notification messages to the room's observers while the account is in the room.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.util.Entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomServiceImpl implements ChatRoomService, ChatRoomServiceObserver {
    private static final class Room {
        final ChatRoomInfo info = new ChatRoomInfo();
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        final Map<String, String> queue = new LinkedHashMap<>();
        final Map<String, String> transientOwners = new HashMap<>();
        final List<ChatRoomMessage> history = new ArrayList<>();
        boolean entered;
    }

    private final NimServer server;
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, Integer> enterErrors = new HashMap<>();
    private final Observers<List<ChatRoomMessage>> receiveObservers = new Observers<>();
    private final Observers<ChatRoomStatusChangeData> statusObservers = new Observers<>();
    private final Observers<ChatRoomKickOutEvent> kickOutObservers = new Observers<>();

    /** When set, the account's own sent room messages also come back to the room's observers. */
    public volatile boolean echoOwnMessages;

    /** When set, the app's server gets a copy of each text or custom message said in a room (the IM's message copy). */
    public volatile java.util.function.Consumer<ChatRoomMessage> copyToServer;

    ChatRoomServiceImpl(NimServer server) {
        this.server = server;
    }

    // ---------------------------------------------------------------- room set-up (server side)

    /** Creates (or updates) a room as the app's server would: creator, name and room extension. */
    public synchronized ChatRoomInfo createChatRoom(String roomId, String creator, String name,
                                                    Map<String, Object> extension) {
        Room room = rooms.computeIfAbsent(roomId, id -> newRoom(id));
        room.info.setCreator(creator);
        room.info.setName(name);
        room.info.setExtension(extension);
        room.info.setValid(true);
        if (creator != null) {
            ChatRoomMember member = member(room, creator);
            member.setMemberType(MemberType.CREATOR);
        }
        return room.info;
    }

    private Room newRoom(String roomId) {
        Room room = new Room();
        room.info.setRoomId(roomId);
        room.info.setExtension(new HashMap<>());
        return room;
    }

    private ChatRoomMember member(Room room, String account) {
        ChatRoomMember member = room.members.get(account);
        if (member == null) {
            member = new ChatRoomMember();
            member.setRoomId(room.info.getRoomId());
            member.setAccount(account);
            member.setMemberType(MemberType.GUEST);
            member.setUpdateTime(System.currentTimeMillis());
            room.members.put(account, member);
        }
        return member;
    }

    /** A fixed member: creator, admin, normal or limited (a blacklisted one is limited, as NIM keeps it). */
    private static boolean fixed(ChatRoomMember member) {
        MemberType type = member.getMemberType();
        return type == MemberType.CREATOR || type == MemberType.ADMIN || type == MemberType.NORMAL
                || type == MemberType.LIMITED || member.isInBlackList();
    }

    private static int rank(ChatRoomMember member) {
        if (member.getMemberType() == MemberType.CREATOR) {
            return 2;
        }
        return member.getMemberType() == MemberType.ADMIN ? 1 : 0;
    }

    private static ChatRoomMember copy(ChatRoomMember m) {
        ChatRoomMember c = new ChatRoomMember();
        c.setRoomId(m.getRoomId());
        c.setAccount(m.getAccount());
        c.setMemberType(m.getMemberType());
        c.setNick(m.getNick());
        c.setAvatar(m.getAvatar());
        c.setExtension(m.getExtension() == null ? null : new HashMap<>(m.getExtension()));
        c.setOnline(m.isOnline());
        c.setInBlackList(m.isInBlackList());
        c.setMuted(m.isMuted());
        c.setTempMuted(m.isTempMuted());
        c.setTempMuteDuration(m.getTempMuteDuration());
        c.setValid(m.isValid());
        c.setEnterTime(m.getEnterTime());
        c.setUpdateTime(m.getUpdateTime());
        return c;
    }

    private void updateOnlineCount(Room room) {
        int online = 0;
        for (ChatRoomMember member : room.members.values()) {
            if (member.isOnline()) {
                online++;
            }
        }
        room.info.setOnlineUserCount(online);
    }

    /** The room the account is in, or null. */
    private Room enteredRoom(String roomId) {
        Room room = rooms.get(roomId);
        return room != null && room.entered && server.auth().getAccount() != null ? room : null;
    }

    private static ChatRoomMessageExtension senderOf(ChatRoomMember member) {
        ChatRoomMessageExtension extension = new ChatRoomMessageExtension();
        extension.setSenderNick(member.getNick());
        extension.setSenderAvatar(member.getAvatar());
        extension.setSenderExtension(member.getExtension());
        return extension;
    }

    /** Keeps a message in the room's history and hands a receiver's copy to the observers. */
    private void post(Room room, ChatRoomMessageImpl message, boolean toObservers) {
        room.history.add(message);
        java.util.function.Consumer<ChatRoomMessage> copy = copyToServer;
        if (copy != null && message.getMsgType() != MsgTypeEnum.notification) {
            copy.accept(message);
        }
        if (toObservers && room.entered && server.auth().getAccount() != null) {
            receiveObservers.post(Collections.singletonList(message.receivedCopy()));
        }
    }

    private void notify(Room room, ChatRoomMember operator, NotificationAttachment attachment) {
        ChatRoomMessageImpl message = new ChatRoomMessageImpl(room.info.getRoomId(), MsgTypeEnum.notification);
        message.setFromAccount(operator.getAccount());
        message.setFromNick(operator.getNick());
        message.setAttachment(attachment);
        message.setStatus(MsgStatusEnum.success);
        message.setChatRoomMessageExtension(senderOf(operator));
        post(room, message, true);
    }

    private void notifyMembers(Room room, NotificationType type, ChatRoomMember operator, ChatRoomMember target,
                               Map<String, Object> extension) {
        notify(room, operator, new ChatRoomNotificationAttachment(type, operator.getAccount(),
                Collections.singletonList(target.getAccount()), Collections.singletonList(target.getNick()),
                extension));
    }

    // ---------------------------------------------------------------- enter / exit

    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        return enterChatRoomEx(data, 0);
    }

    /**
     * Entering is done at once in memory and retryCount is ignored in this stub, unlike NIM, which
     * connects to the chat room server and may retry up to retryCount times.
     */
    @Override
    public synchronized AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data,
                                                                                 int retryCount) {
        String account = server.auth().getAccount();
        String roomId = data.getRoomId();
        if (account == null) {
            enterErrors.put(roomId, (int) ResponseCode.RES_CHATROOM_STATUS_EXCEPTION);
            return NimFuture.failed(ResponseCode.RES_CHATROOM_STATUS_EXCEPTION);
        }
        Room room = rooms.computeIfAbsent(roomId, id -> newRoom(id));
        ChatRoomMember existing = room.members.get(account);
        if (existing != null && existing.isInBlackList()) {
            enterErrors.put(roomId, (int) ResponseCode.RES_CHATROOM_BLACKLIST);
            return NimFuture.failed(ResponseCode.RES_CHATROOM_BLACKLIST);
        }
        if (!room.info.isValid()) {
            enterErrors.put(roomId, (int) ResponseCode.RES_ENONEXIST);
            return NimFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        enterErrors.remove(roomId);
        ChatRoomMember me = member(room, account);
        // Without a nick of its own the member shows its IM account card's name, as the IM server does.
        NimUserInfoImpl card = server.users().ensure(account);
        me.setNick(data.getNick() != null ? data.getNick() : me.getNick() != null ? me.getNick() : card.getName());
        me.setAvatar(data.getAvatar() != null ? data.getAvatar() : me.getAvatar());
        me.setExtension(data.getExtension());
        me.setOnline(true);
        me.setEnterTime(System.currentTimeMillis());
        boolean already = room.entered;
        room.entered = true;
        updateOnlineCount(room);
        if (!already) {
            notifyMembers(room, NotificationType.ChatRoomMemberIn, me, me, null);
        }
        return NimFuture.success(new EnterChatRoomResultData(roomId, room.info, copy(me), ResponseCode.RES_SUCCESS));
    }

    private void leave(Room room, String account) {
        ChatRoomMember member = room.members.get(account);
        if (member != null) {
            member.setOnline(false);
            if (!fixed(member) && !member.isInBlackList() && !member.isMuted()) {
                room.members.remove(account);
            }
        }
        List<String> owned = new ArrayList<>();
        for (Map.Entry<String, String> item : room.transientOwners.entrySet()) {
            if (item.getValue().equals(account)) {
                owned.add(item.getKey());
            }
        }
        for (String key : owned) {
            room.transientOwners.remove(key);
            room.queue.remove(key);
        }
        updateOnlineCount(room);
    }

    @Override
    public synchronized void exitChatRoom(String roomId) {
        Room room = rooms.get(roomId);
        String account = server.auth().getAccount();
        if (room != null && room.entered) {
            room.entered = false;
            if (account != null) {
                leave(room, account);
            }
        }
    }

    /** Leaves every room without telling anyone (logout). */
    synchronized void leaveAll() {
        String account = server.auth().getAccount();
        for (Room room : rooms.values()) {
            if (room.entered) {
                room.entered = false;
                if (account != null) {
                    leave(room, account);
                }
            }
        }
    }

    @Override
    public synchronized int getEnterErrorCode(String roomId) {
        Integer code = enterErrors.get(roomId);
        return code == null ? 0 : code;
    }

    // ---------------------------------------------------------------- room and members

    @Override
    public synchronized InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? NimFuture.failed(ResponseCode.RES_ENONEXIST) : NimFuture.success(room.info);
    }

    @Override
    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type,
                                                                               long time, int limit) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return NimFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        boolean guests = type == MemberQueryType.GUEST;
        List<ChatRoomMember> found = new ArrayList<>();
        for (ChatRoomMember member : room.members.values()) {
            boolean wanted = guests ? !fixed(member) && member.isOnline()
                    : fixed(member) && (type != MemberQueryType.ONLINE_NORMAL || member.isOnline());
            long stamp = guests ? member.getEnterTime() : member.getUpdateTime();
            if (wanted && (time <= 0 || stamp < time)) {
                found.add(member);
            }
        }
        Comparator<ChatRoomMember> order = guests ? Comparator.comparingLong(ChatRoomMember::getEnterTime)
                : Comparator.comparingLong(ChatRoomMember::getUpdateTime);
        found.sort(order.reversed());
        List<ChatRoomMember> result = new ArrayList<>();
        for (ChatRoomMember member : found) {
            if (limit > 0 && result.size() >= limit) {
                break;
            }
            result.add(copy(member));
        }
        return NimFuture.success(result);
    }

    @Override
    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId,
                                                                                    List<String> accounts) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return NimFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        List<ChatRoomMember> result = new ArrayList<>();
        if (accounts != null) {
            for (String account : accounts) {
                ChatRoomMember member = room.members.get(account);
                if (member != null) {
                    result.add(copy(member));
                }
            }
        }
        return NimFuture.success(result);
    }

    /** The account's own member record when it may act on the target with the given minimum rank. */
    private ChatRoomMember operator(Room room, String target, int minRank) {
        ChatRoomMember me = room.members.get(server.auth().getAccount());
        if (me == null || rank(me) < minRank || me.getAccount().equals(target)) {
            return null;
        }
        ChatRoomMember other = room.members.get(target);
        return other != null && rank(other) >= rank(me) ? null : me;
    }

    @Override
    public synchronized InvocationFuture<ChatRoomMember> markChatRoomManager(boolean isAdd, MemberOption option) {
        Room room = enteredRoom(option.getRoomId());
        if (room == null) {
            return NimFuture.failed(ResponseCode.RES_CHATROOM_STATUS_EXCEPTION);
        }
        ChatRoomMember me = operator(room, option.getAccount(), 2);
        if (me == null) {
            return NimFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        ChatRoomMember target = member(room, option.getAccount());
        target.setMemberType(isAdd ? MemberType.ADMIN : MemberType.NORMAL);
        target.setUpdateTime(System.currentTimeMillis());
        notifyMembers(room, isAdd ? NotificationType.ChatRoomManagerAdd : NotificationType.ChatRoomManagerRemove,
                me, target, null);
        return NimFuture.success(copy(target));
    }

    @Override
    public synchronized InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean isAdd, MemberOption option) {
        Room room = enteredRoom(option.getRoomId());
        if (room == null) {
            return NimFuture.failed(ResponseCode.RES_CHATROOM_STATUS_EXCEPTION);
        }
        ChatRoomMember me = operator(room, option.getAccount(), 1);
        if (me == null) {
            return NimFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        ChatRoomMember target = member(room, option.getAccount());
        target.setInBlackList(isAdd);
        target.setUpdateTime(System.currentTimeMillis());
        if (isAdd) {
            // A blacklisted member is put out of the room.
            target.setOnline(false);
            updateOnlineCount(room);
        }
        notifyMembers(room, isAdd ? NotificationType.ChatRoomMemberBlackAdd : NotificationType.ChatRoomMemberBlackRemove,
                me, target, null);
        ChatRoomMember result = copy(target);
        if (!isAdd && !fixed(target) && !target.isOnline() && !target.isMuted()) {
            room.members.remove(target.getAccount());
        }
        return NimFuture.success(result);
    }

    @Override
    public synchronized InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean isAdd, MemberOption option) {
        Room room = enteredRoom(option.getRoomId());
        if (room == null) {
            return NimFuture.failed(ResponseCode.RES_CHATROOM_STATUS_EXCEPTION);
        }
        ChatRoomMember me = operator(room, option.getAccount(), 1);
        if (me == null) {
            return NimFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        ChatRoomMember target = member(room, option.getAccount());
        target.setMuted(isAdd);
        target.setUpdateTime(System.currentTimeMillis());
        notifyMembers(room, isAdd ? NotificationType.ChatRoomMemberMuteAdd : NotificationType.ChatRoomMemberMuteRemove,
                me, target, null);
        return NimFuture.success(copy(target));
    }

    @Override
    public synchronized InvocationFuture<Void> kickMember(String roomId, String account,
                                                          Map<String, Object> notifyExtension) {
        Room room = enteredRoom(roomId);
        if (room == null) {
            return NimFuture.failed(ResponseCode.RES_CHATROOM_STATUS_EXCEPTION);
        }
        ChatRoomMember target = room.members.get(account);
        if (target == null || !target.isOnline()) {
            return NimFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        ChatRoomMember me = operator(room, account, 1);
        if (me == null) {
            return NimFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        leave(room, account);
        notifyMembers(room, NotificationType.ChatRoomMemberKicked, me, target, notifyExtension);
        return NimFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update,
                                                                boolean needNotify,
                                                                Map<String, Object> notifyExtension) {
        Room room = enteredRoom(roomId);
        if (room == null) {
            return NimFuture.failed(ResponseCode.RES_CHATROOM_STATUS_EXCEPTION);
        }
        ChatRoomMember me = member(room, server.auth().getAccount());
        if (update.getNick() != null) {
            me.setNick(update.getNick());
        }
        if (update.getAvatar() != null) {
            me.setAvatar(update.getAvatar());
        }
        if (update.getExtension() != null) {
            me.setExtension(update.getExtension());
        }
        me.setUpdateTime(System.currentTimeMillis());
        if (needNotify) {
            notifyMembers(room, NotificationType.ChatRoomMyRoomRoleUpdated, me, me, notifyExtension);
        }
        return NimFuture.success(null);
    }

    // ---------------------------------------------------------------- messages

    @Override
    public synchronized InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        Room room = enteredRoom(message.getSessionId());
        if (room == null) {
            message.setStatus(MsgStatusEnum.fail);
            return NimFuture.failed(ResponseCode.RES_CHATROOM_STATUS_EXCEPTION);
        }
        ChatRoomMember me = member(room, server.auth().getAccount());
        if (me.isInBlackList()) {
            message.setStatus(MsgStatusEnum.fail);
            return NimFuture.failed(ResponseCode.RES_CHATROOM_BLACKLIST);
        }
        if (me.isMuted() || me.isTempMuted() || (room.info.isMute() && rank(me) == 0)) {
            message.setStatus(MsgStatusEnum.fail);
            return NimFuture.failed(ResponseCode.RES_CHATROOM_MUTED);
        }
        message.setFromAccount(me.getAccount());
        message.setStatus(MsgStatusEnum.success);
        if (!(message instanceof ChatRoomMessageImpl)) {
            return NimFuture.success(null);
        }
        ChatRoomMessageImpl impl = (ChatRoomMessageImpl) message;
        impl.setFromNick(me.getNick());
        if (!resend) {
            impl.setTime(System.currentTimeMillis());
        }
        impl.setChatRoomMessageExtension(senderOf(me));
        post(room, impl, echoOwnMessages);
        return NimFuture.success(null);
    }

    /** A message sent to the room by another member (server side): kept and handed to observers. */
    public synchronized void receive(ChatRoomMessage message) {
        Room room = rooms.computeIfAbsent(message.getSessionId(), id -> newRoom(id));
        ChatRoomMessageImpl impl = (ChatRoomMessageImpl) message;
        ChatRoomMember sender = member(room, message.getFromAccount());
        impl.setFromNick(sender.getNick());
        impl.setStatus(MsgStatusEnum.success);
        if (impl.getChatRoomMessageExtension() == null) {
            impl.setChatRoomMessageExtension(senderOf(sender));
        }
        post(room, impl, true);
    }

    /**
     * History comes only from the messages this stub has kept in memory, unlike NIM, which fetches
     * it from the server.
     */
    @Override
    public synchronized InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId,
                                                                                        long startTime, int limit,
                                                                                        QueryDirectionEnum direction,
                                                                                        MsgTypeEnum[] types) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return NimFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        boolean old = direction != QueryDirectionEnum.QUERY_NEW;
        long anchor = startTime <= 0 && old ? Long.MAX_VALUE : startTime;
        List<MsgTypeEnum> wanted = types == null || types.length == 0 ? null : Arrays.asList(types);
        List<ChatRoomMessageImpl> found = new ArrayList<>();
        for (ChatRoomMessage message : room.history) {
            boolean side = old ? message.getTime() < anchor : message.getTime() > anchor;
            if (side && (wanted == null || wanted.contains(message.getMsgType()))) {
                found.add((ChatRoomMessageImpl) message);
            }
        }
        Comparator<ChatRoomMessageImpl> byTime = Comparator.comparingLong(ChatRoomMessageImpl::getTime);
        found.sort(old ? byTime.reversed() : byTime);
        List<ChatRoomMessage> result = new ArrayList<>();
        for (ChatRoomMessageImpl message : found) {
            if (limit > 0 && result.size() >= limit) {
                break;
            }
            result.add(message.receivedCopy());
        }
        return NimFuture.success(result);
    }

    // ---------------------------------------------------------------- queue

    private void queueChanged(Room room, ChatRoomQueueChangeType type, String key, String content) {
        ChatRoomMember me = member(room, server.auth().getAccount());
        notify(room, me, new ChatRoomQueueChangeAttachment(type, key, content, me.getAccount(), me.getNick(), null));
    }

    @Override
    public InvocationFuture<Void> updateQueue(String roomId, String key, String value) {
        return updateQueueEx(roomId, key, value, false);
    }

    @Override
    public synchronized InvocationFuture<Void> updateQueueEx(String roomId, String key, String value,
                                                             boolean isTransient) {
        Room room = enteredRoom(roomId);
        if (room == null) {
            return NimFuture.failed(ResponseCode.RES_CHATROOM_STATUS_EXCEPTION);
        }
        if (key == null || value == null) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        room.queue.put(key, value);
        if (isTransient) {
            room.transientOwners.put(key, server.auth().getAccount());
        } else {
            room.transientOwners.remove(key);
        }
        queueChanged(room, ChatRoomQueueChangeType.OFFER, key, value);
        return NimFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return NimFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        List<Entry<String, String>> entries = new ArrayList<>();
        for (Map.Entry<String, String> item : room.queue.entrySet()) {
            entries.add(new Entry<>(item.getKey(), item.getValue()));
        }
        return NimFuture.success(entries);
    }

    @Override
    public synchronized InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        Room room = enteredRoom(roomId);
        if (room == null) {
            return NimFuture.failed(ResponseCode.RES_CHATROOM_STATUS_EXCEPTION);
        }
        if (key == null || key.isEmpty()) {
            key = room.queue.isEmpty() ? null : room.queue.keySet().iterator().next();
        }
        if (key == null || !room.queue.containsKey(key)) {
            return NimFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        String value = room.queue.remove(key);
        room.transientOwners.remove(key);
        queueChanged(room, ChatRoomQueueChangeType.POLL, key, value);
        return NimFuture.success(new Entry<>(key, value));
    }

    @Override
    public synchronized InvocationFuture<Void> dropQueue(String roomId) {
        Room room = enteredRoom(roomId);
        if (room == null) {
            return NimFuture.failed(ResponseCode.RES_CHATROOM_STATUS_EXCEPTION);
        }
        room.queue.clear();
        room.transientOwners.clear();
        queueChanged(room, ChatRoomQueueChangeType.DROP, null, null);
        return NimFuture.success(null);
    }

    // ---------------------------------------------------------------- server-side events

    /** Another account comes into the room; the room's observers get a member-in notification. */
    public synchronized ChatRoomMember memberEnter(String roomId, String account, String nick, String avatar,
                                                   Map<String, Object> extension) {
        Room room = rooms.computeIfAbsent(roomId, id -> newRoom(id));
        ChatRoomMember member = member(room, account);
        member.setNick(nick);
        member.setAvatar(avatar);
        member.setExtension(extension);
        member.setOnline(true);
        member.setEnterTime(System.currentTimeMillis());
        updateOnlineCount(room);
        notifyMembers(room, NotificationType.ChatRoomMemberIn, member, member, null);
        return copy(member);
    }

    /** Another account leaves the room; the room's observers get a member-exit notification. */
    public synchronized void memberExit(String roomId, String account) {
        Room room = rooms.get(roomId);
        ChatRoomMember member = room == null ? null : room.members.get(account);
        if (member != null && member.isOnline()) {
            ChatRoomMember before = copy(member);
            leave(room, account);
            notifyMembers(room, NotificationType.ChatRoomMemberExit, before, before, null);
        }
    }

    /**
     * Another account in the room writes a queue key (a mic seat), as its own client's updateQueueEx
     * does; the entry leaves with that account; the room's observers get the queue change.
     */
    public synchronized void memberUpdateQueue(String roomId, String account, String key, String value) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return;
        }
        room.queue.put(key, value);
        room.transientOwners.put(key, account);
        ChatRoomMember member = member(room, account);
        notify(room, member, new ChatRoomQueueChangeAttachment(ChatRoomQueueChangeType.OFFER, key, value,
                account, member.getNick(), null));
    }

    /**
     * The server tells the room that its information changed (the extension says what: type 1 and
     * the roomInfo JSON); the room's observers get a ChatRoomInfoUpdated notification.
     */
    public synchronized void roomInfoUpdated(String roomId, Map<String, Object> extension) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return;
        }
        ChatRoomMember creator = member(room, room.info.getCreator());
        notify(room, creator, new ChatRoomNotificationAttachment(NotificationType.ChatRoomInfoUpdated,
                creator.getAccount(), Collections.emptyList(), Collections.emptyList(), extension));
    }

    /** The server sets one key of the room's extension (what those who enter read). */
    public synchronized void setRoomExtension(String roomId, String key, Object value) {
        Room room = rooms.get(roomId);
        if (room != null) {
            Map<String, Object> extension = new HashMap<>(room.info.getExtension());
            extension.put(key, value);
            room.info.setExtension(extension);
        }
    }

    /** The server posts a custom message to the room: its attachment's wire JSON, read by the app's parser. */
    public void serverMessage(String roomId, String fromAccount, String attachmentJson) {
        ChatRoomMessageImpl message = new ChatRoomMessageImpl(roomId, MsgTypeEnum.custom);
        message.setFromAccount(fromAccount);
        message.setAttachment(send -> attachmentJson);
        receive(message);
    }

    /** The account is put out of the room (by a manager, blacklist, room closed...). */
    public synchronized void kickOut(String roomId, ChatRoomKickOutEvent.ChatRoomKickOutReason reason,
                                     Map<String, Object> extension) {
        Room room = rooms.get(roomId);
        if (room == null || !room.entered) {
            return;
        }
        room.entered = false;
        String account = server.auth().getAccount();
        if (account != null) {
            if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
                member(room, account).setInBlackList(true);
            }
            leave(room, account);
        }
        if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            room.info.setValid(false);
        }
        kickOutObservers.post(new ChatRoomKickOutEvent(roomId, reason, extension));
    }

    /** The connection to the room changed (e.g. NET_BROKEN, then LOGINED again). */
    public void changeStatus(String roomId, StatusCode status) {
        statusObservers.post(new ChatRoomStatusChangeData(roomId, status));
    }

    // ---------------------------------------------------------------- observers

    @Override
    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        receiveObservers.register(observer, register);
    }

    @Override
    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        statusObservers.register(observer, register);
    }

    @Override
    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        kickOutObservers.register(observer, register);
    }
}

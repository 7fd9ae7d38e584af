// Stand-in for the NetEase NIM SDK (internal): the in-process IM service. It holds one instance of
// each service (what NIMClient.getService hands out) and offers the server-side events that the
// real IM server would push (messages from other accounts, kick-outs, room set-up...).
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NimServer {
    private static final NimServer INSTANCE = new NimServer();

    public volatile SDKOptions options = new SDKOptions();
    public volatile StatusBarNotificationConfig notificationConfig;
    public volatile boolean notificationOn = true;
    /** Push tokens handed over by the mix-push receivers, by vendor. */
    public final Map<String, String> pushTokens = new ConcurrentHashMap<>();

    private final AuthServiceImpl auth = new AuthServiceImpl(this);
    private final MsgServiceImpl msg = new MsgServiceImpl(this);
    private final SystemMessageServiceImpl system = new SystemMessageServiceImpl();
    private final ChatRoomServiceImpl chatRoom = new ChatRoomServiceImpl(this);
    private final UserServiceImpl users = new UserServiceImpl(this);
    private final FriendServiceImpl friends = new FriendServiceImpl(this);
    private final Map<Class<?>, Object> services = new HashMap<>();

    private NimServer() {
        services.put(AuthService.class, auth);
        services.put(AuthServiceObserver.class, auth);
        services.put(MsgService.class, msg);
        services.put(MsgServiceObserve.class, msg);
        services.put(SystemMessageService.class, system);
        services.put(ChatRoomService.class, chatRoom);
        services.put(ChatRoomServiceObserver.class, chatRoom);
        services.put(UserService.class, users);
        services.put(FriendService.class, friends);
        services.put(FriendServiceObserve.class, friends);
    }

    public static NimServer get() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            throw new IllegalArgumentException("no such IM service: " + clazz.getName());
        }
        return clazz.cast(service);
    }

    public AuthServiceImpl auth() {
        return auth;
    }

    public MsgServiceImpl msg() {
        return msg;
    }

    public SystemMessageServiceImpl system() {
        return system;
    }

    public ChatRoomServiceImpl chatRoom() {
        return chatRoom;
    }

    public UserServiceImpl users() {
        return users;
    }

    public FriendServiceImpl friends() {
        return friends;
    }

    void clearAccountData() {
        msg.clearAccountData();
        system.clearAccountData();
    }

    /** Messages sent to accounts while they were not logged in, handed over when they log in. */
    private final Map<String, List<IMMessage>> offline = new HashMap<>();

    /** Hands the account the messages kept for it while it was offline. */
    void deliverOffline(String account) {
        List<IMMessage> kept;
        synchronized (offline) {
            kept = offline.remove(account);
        }
        for (IMMessage message : kept == null ? new ArrayList<IMMessage>() : kept) {
            msg.deliver(Collections.singletonList(((MessageImpl) message).receivedCopy()), true);
        }
    }

    // ---------------------------------------------------------------- events from the server

    /**
     * A message that another account sent to the logged-in one: it is passed through its wire form
     * (custom attachments through the app's parser), kept in its session and handed to observers.
     * A P2P message to an account that is not logged in waits until it logs in; one to an account
     * that has the sender on its blacklist is dropped, as the IM server does (both return null).
     */
    public IMMessage receiveMessage(String fromAccount, IMMessage sent) {
        MessageImpl original = (MessageImpl) sent;
        original.setFromAccount(fromAccount);
        original.setFromNick(users.ensure(fromAccount).getName());
        if (sent.getSessionType() == SessionTypeEnum.P2P) {
            String to = sent.getSessionId();
            if (friends.isInBlackListOf(to, fromAccount)) {
                return null;
            }
            if (!to.equals(auth.getAccount())) {
                synchronized (offline) {
                    offline.computeIfAbsent(to, k -> new ArrayList<>()).add(original);
                }
                return null;
            }
        }
        MessageImpl received = original.receivedCopy();
        msg.deliver(Collections.singletonList(received), true);
        return received;
    }

    /**
     * A P2P message the logged-in account sent to another: kept for that account until it logs in
     * (dropped when it has the sender on its blacklist).
     */
    void relay(MessageImpl sent) {
        String to = sent.getSessionId();
        if (!friends.isInBlackListOf(to, sent.getFromAccount())) {
            synchronized (offline) {
                offline.computeIfAbsent(to, k -> new ArrayList<>()).add(sent);
            }
        }
    }

    /** A custom notification that another account sent to the logged-in one. */
    public void receiveCustomNotification(String fromAccount, SessionTypeEnum sessionType, String content) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(fromAccount);
        notification.setSessionType(sessionType);
        notification.setFromAccount(fromAccount);
        notification.setTime(System.currentTimeMillis());
        notification.setContent(content);
        msg.deliverNotification(notification);
    }

    /**
     * A custom P2P message that the app's server sends from an account (such as the system account)
     * to another; the logged-in account gets it now, another one when it logs in.
     */
    public void serverMessage(String toAccount, String fromAccount, String attachmentJson) {
        MessageImpl message = new MessageImpl(toAccount, SessionTypeEnum.P2P, MsgTypeEnum.custom);
        message.setAttachment(send -> attachmentJson);
        receiveMessage(fromAccount, message);
    }

    /** A message broadcast to every online user. */
    public void broadcast(String fromAccount, String content) {
        msg.deliverBroadcast(fromAccount, content);
    }

    /** The account is logged out by the server or another client (KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN). */
    public void kickOut(StatusCode code, int byClientType) {
        auth.kickOut(code, byClientType);
    }
}

// Stand-in for the NetEase NIM SDK (internal): the account's P2P/team messages kept in memory,
// its recent sessions with unread counts, custom notifications and broadcasts.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.IMMessageFilter;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgServiceImpl implements MsgService, MsgServiceObserve {
    private final NimServer server;
    private final Map<String, List<IMMessage>> sessions = new LinkedHashMap<>();
    private final Map<String, RecentContactImpl> recents = new LinkedHashMap<>();
    private MsgAttachmentParser parser;
    private IMMessageFilter filter;
    private String chattingAccount;
    private SessionTypeEnum chattingType;
    private long broadcastId;

    private final Observers<List<IMMessage>> receiveObservers = new Observers<>();
    private final Observers<IMMessage> statusObservers = new Observers<>();
    private final Observers<List<RecentContact>> recentObservers = new Observers<>();
    private final Observers<RecentContact> recentDeletedObservers = new Observers<>();
    private final Observers<RevokeMsgNotification> revokeObservers = new Observers<>();
    private final Observers<CustomNotification> notificationObservers = new Observers<>();
    private final Observers<BroadcastMessage> broadcastObservers = new Observers<>();

    MsgServiceImpl(NimServer server) {
        this.server = server;
    }

    private static String key(String sessionId, SessionTypeEnum type) {
        return type + "/" + sessionId;
    }

    private List<IMMessage> session(String sessionId, SessionTypeEnum type) {
        return sessions.computeIfAbsent(key(sessionId, type), k -> new ArrayList<>());
    }

    /** The attachment as a receiver gets it: custom ones go through toJson(true) and the app's parser. */
    MsgAttachment reparse(MsgTypeEnum type, MsgAttachment attachment) {
        MsgAttachmentParser current = parser;
        if (type != MsgTypeEnum.custom || attachment == null || current == null) {
            return attachment;
        }
        return current.parse(attachment.toJson(true));
    }

    /** Forgets the stored messages and sessions when another account logs in. */
    synchronized void clearAccountData() {
        sessions.clear();
        recents.clear();
        chattingAccount = null;
        chattingType = null;
    }

    private boolean isChatting(String sessionId, SessionTypeEnum type) {
        if (MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)) {
            return true;
        }
        return chattingAccount != null && chattingAccount.equals(sessionId) && chattingType == type;
    }

    private RecentContactImpl updateRecent(IMMessage message, boolean incoming) {
        String k = key(message.getSessionId(), message.getSessionType());
        RecentContactImpl contact = recents.remove(k);
        if (contact == null) {
            contact = new RecentContactImpl(message.getSessionId(), message.getSessionType());
        }
        recents.put(k, contact);
        contact.setLast(message);
        boolean counts = message.getConfig() == null || message.getConfig().enableUnreadCount;
        if (incoming && counts && !isChatting(message.getSessionId(), message.getSessionType())) {
            contact.unreadCount++;
        }
        return contact;
    }

    private IMMessage find(String uuid) {
        for (List<IMMessage> list : sessions.values()) {
            for (IMMessage message : list) {
                if (message.getUuid().equals(uuid)) {
                    return message;
                }
            }
        }
        return null;
    }

    /** Keeps and announces messages that arrived for the account (those the filter lets through). */
    synchronized void deliver(List<IMMessage> messages, boolean store) {
        List<IMMessage> accepted = new ArrayList<>();
        List<RecentContact> changed = new ArrayList<>();
        for (IMMessage message : messages) {
            if (filter != null && filter.shouldIgnore(message)) {
                continue;
            }
            accepted.add(message);
            if (store) {
                session(message.getSessionId(), message.getSessionType()).add(message);
                RecentContactImpl contact = updateRecent(message, true);
                changed.remove(contact);
                changed.add(contact);
            }
        }
        if (!accepted.isEmpty()) {
            receiveObservers.post(accepted);
        }
        if (!changed.isEmpty()) {
            recentObservers.post(changed);
        }
    }

    synchronized void deliverNotification(CustomNotification notification) {
        notificationObservers.post(notification);
    }

    synchronized void deliverBroadcast(String fromAccount, String content) {
        broadcastObservers.post(new BroadcastMessage(++broadcastId, fromAccount, System.currentTimeMillis(), content));
    }

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public synchronized void registerIMMessageFilter(IMMessageFilter filter) {
        this.filter = filter;
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        String account = server.auth().getAccount();
        if (account == null) {
            message.setStatus(MsgStatusEnum.fail);
            statusObservers.post(message);
            return NimFuture.failed(ResponseCode.RES_ECONNECTION);
        }
        if (message.getSessionType() != SessionTypeEnum.P2P && message.getSessionType() != SessionTypeEnum.Team) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        message.setFromAccount(account);
        message.setStatus(MsgStatusEnum.success);
        if (message instanceof MessageImpl) {
            MessageImpl impl = (MessageImpl) message;
            impl.setFromNick(server.users().ensure(account).getName());
            if (!resend) {
                impl.setTime(System.currentTimeMillis());
            }
        }
        if (find(message.getUuid()) == null) {
            session(message.getSessionId(), message.getSessionType()).add(message);
        }
        RecentContactImpl contact = updateRecent(message, false);
        statusObservers.post(message);
        recentObservers.post(Collections.singletonList(contact));
        boolean toSelf = message.getSessionType() == SessionTypeEnum.P2P && account.equals(message.getSessionId());
        if ((toSelf || message.getSessionType() == SessionTypeEnum.Team) && message instanceof MessageImpl) {
            deliver(Collections.singletonList(((MessageImpl) message).receivedCopy()), false);
        }
        if (!toSelf && message.getSessionType() == SessionTypeEnum.P2P && message instanceof MessageImpl && !resend) {
            server.relay((MessageImpl) message);
        }
        return NimFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> revokeMessage(IMMessage message) {
        IMMessage stored = message == null ? null : find(message.getUuid());
        if (stored == null) {
            return NimFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        List<IMMessage> list = session(stored.getSessionId(), stored.getSessionType());
        list.remove(stored);
        RecentContactImpl contact = recents.get(key(stored.getSessionId(), stored.getSessionType()));
        if (contact != null && stored.isTheSame(contact.getLast())) {
            contact.setLast(list.isEmpty() ? null : list.get(list.size() - 1));
            recentObservers.post(Collections.singletonList(contact));
        }
        revokeObservers.post(new RevokeMsgNotification(stored, server.auth().getAccount()));
        return NimFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        String account = server.auth().getAccount();
        if (account == null) {
            return NimFuture.failed(ResponseCode.RES_ECONNECTION);
        }
        notification.setFromAccount(account);
        notification.setTime(System.currentTimeMillis());
        boolean toSelf = notification.getSessionType() == SessionTypeEnum.P2P && account.equals(notification.getSessionId());
        if (toSelf || notification.getSessionType() == SessionTypeEnum.Team) {
            notificationObservers.post(notification);
        }
        return NimFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        if (message instanceof MessageImpl) {
            ((MessageImpl) message).setTime(time);
        }
        if (message.getStatus() == MsgStatusEnum.sending) {
            message.setStatus(MsgStatusEnum.success);
        }
        if (find(message.getUuid()) == null) {
            session(message.getSessionId(), message.getSessionType()).add(message);
        }
        RecentContactImpl contact = updateRecent(message, false);
        if (notify) {
            receiveObservers.post(Collections.singletonList(message));
            recentObservers.post(Collections.singletonList(contact));
        }
        return NimFuture.success(null);
    }

    @Override
    public synchronized AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        if (message.getAttachment() == null) {
            return NimFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        // Attachments are local files already; the download only marks them as fetched.
        message.setAttachStatus(AttachStatusEnum.transferred);
        statusObservers.post(message);
        return NimFuture.success(null);
    }

    @Override
    public synchronized void updateIMMessage(IMMessage message) {
        IMMessage stored = find(message.getUuid());
        if (stored != null && stored != message) {
            List<IMMessage> list = session(stored.getSessionId(), stored.getSessionType());
            list.set(list.indexOf(stored), message);
        }
    }

    @Override
    public synchronized void deleteChattingHistory(IMMessage message) {
        IMMessage stored = find(message.getUuid());
        if (stored != null) {
            session(stored.getSessionId(), stored.getSessionType()).remove(stored);
        }
    }

    @Override
    public synchronized void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        sessions.remove(key(account, sessionType));
    }

    @Override
    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
        chattingType = sessionType;
        if (account != null && !MSG_CHATTING_ACCOUNT_ALL.equals(account)) {
            clearUnreadCount(account, sessionType);
        }
    }

    /** Messages of the anchor's session on one side of it, nearest first, at most limit. */
    private List<IMMessage> around(IMMessage anchor, long toTime, QueryDirectionEnum direction, int limit,
                                   MsgTypeEnum type) {
        List<IMMessage> list = new ArrayList<>(session(anchor.getSessionId(), anchor.getSessionType()));
        list.sort(Comparator.comparingLong(IMMessage::getTime));
        boolean old = direction != QueryDirectionEnum.QUERY_NEW;
        long anchorTime = anchor.getTime() == 0 && old ? Long.MAX_VALUE : anchor.getTime();
        if (old) {
            Collections.reverse(list);
        }
        List<IMMessage> result = new ArrayList<>();
        for (IMMessage message : list) {
            if (message.isTheSame(anchor) || (type != null && message.getMsgType() != type)) {
                continue;
            }
            long t = message.getTime();
            boolean side = old ? t <= anchorTime : t >= anchorTime;
            boolean bounded = toTime <= 0 || (old ? t >= toTime : t <= toTime);
            if (side && bounded) {
                result.add(message);
                if (limit > 0 && result.size() >= limit) {
                    break;
                }
            }
        }
        return result;
    }

    private static List<IMMessage> ascending(List<IMMessage> list) {
        List<IMMessage> copy = new ArrayList<>(list);
        copy.sort(Comparator.comparingLong(IMMessage::getTime));
        return copy;
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor,
                                                                            QueryDirectionEnum direction,
                                                                            int limit, boolean asc) {
        List<IMMessage> result = ascending(around(anchor, 0, direction, limit, null));
        if (!asc) {
            Collections.reverse(result);
        }
        return NimFuture.success(result);
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime,
                                                                                QueryDirectionEnum direction,
                                                                                int limit) {
        return NimFuture.success(ascending(around(anchor, toTime, direction, limit, null)));
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor,
                                                                                int limit) {
        return NimFuture.success(ascending(around(anchor, 0, QueryDirectionEnum.QUERY_OLD, limit, type)));
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        return NimFuture.success(queryMessageListByUuidBlock(uuids));
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        if (uuids != null) {
            for (String uuid : uuids) {
                IMMessage message = find(uuid);
                if (message != null) {
                    result.add(message);
                }
            }
        }
        return result;
    }

    /** Newest first, as the cloud history comes. */
    @Override
    public synchronized InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit,
                                                                            boolean persist) {
        return NimFuture.success(around(anchor, 0, QueryDirectionEnum.QUERY_OLD, limit, null));
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime,
                                                                              int limit,
                                                                              QueryDirectionEnum direction,
                                                                              boolean persist) {
        return NimFuture.success(around(anchor, toTime, direction, limit, null));
    }

    private static boolean matches(IMMessage message, String keyword, List<String> fromAccounts) {
        String content = message.getContent();
        boolean text = keyword == null || keyword.isEmpty() || (content != null && content.contains(keyword));
        boolean from = fromAccounts == null || fromAccounts.isEmpty() || fromAccounts.contains(message.getFromAccount());
        return text && from;
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> searchMessageHistory(String keyword,
                                                                              List<String> fromAccounts,
                                                                              IMMessage anchor, int limit) {
        List<IMMessage> result = new ArrayList<>();
        for (IMMessage message : around(anchor, 0, QueryDirectionEnum.QUERY_OLD, 0, null)) {
            if (matches(message, keyword, fromAccounts)) {
                result.add(message);
                if (limit > 0 && result.size() >= limit) {
                    break;
                }
            }
        }
        return NimFuture.success(result);
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> searchAllMessageHistory(String keyword,
                                                                                 List<String> fromAccounts,
                                                                                 long time, int limit) {
        List<IMMessage> all = new ArrayList<>();
        for (List<IMMessage> list : sessions.values()) {
            for (IMMessage message : list) {
                if ((time <= 0 || message.getTime() < time) && matches(message, keyword, fromAccounts)) {
                    all.add(message);
                }
            }
        }
        all.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return NimFuture.success(limit > 0 && all.size() > limit ? new ArrayList<>(all.subList(0, limit)) : all);
    }

    @Override
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return NimFuture.success(queryRecentContactsBlock());
    }

    @Override
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> result = new ArrayList<>(recents.values());
        result.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return result;
    }

    @Override
    public synchronized void deleteRecentContact(RecentContact contact) {
        if (contact != null) {
            deleteRecentContact2(contact.getContactId(), contact.getSessionType());
        }
    }

    @Override
    public synchronized void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        RecentContactImpl removed = recents.remove(key(account, sessionType));
        if (removed != null) {
            recentDeletedObservers.post(removed);
        }
    }

    @Override
    public synchronized void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContactImpl contact = recents.get(key(account, sessionType));
        if (contact != null && contact.unreadCount != 0) {
            contact.unreadCount = 0;
            recentObservers.post(Collections.singletonList(contact));
        }
    }

    @Override
    public synchronized void clearAllUnreadCount() {
        List<RecentContact> changed = new ArrayList<>();
        for (RecentContactImpl contact : recents.values()) {
            if (contact.unreadCount != 0) {
                contact.unreadCount = 0;
                changed.add(contact);
            }
        }
        if (!changed.isEmpty()) {
            recentObservers.post(changed);
        }
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (RecentContactImpl contact : recents.values()) {
            total += contact.unreadCount;
        }
        return total;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveObservers.register(observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        statusObservers.register(observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentObservers.register(observer, register);
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        recentDeletedObservers.register(observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        revokeObservers.register(observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        notificationObservers.register(observer, register);
    }

    @Override
    public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
        broadcastObservers.register(observer, register);
    }
}

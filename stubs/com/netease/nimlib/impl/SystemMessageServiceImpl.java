// Stand-in for the NetEase NIM SDK (internal): the account's system messages.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps system messages only in an in-memory list that receive fills and clearAccountData empties,
 * whereas the SDK's service gets them from the IM server.
 */
public class SystemMessageServiceImpl implements SystemMessageService {
    private final List<SystemMessage> messages = new ArrayList<>();
    private long nextId;

    synchronized void clearAccountData() {
        messages.clear();
    }

    /** A system message arrived for the account (kept unread, newest first). */
    public synchronized SystemMessage receive(String fromAccount, String content, String attach) {
        SystemMessage message = new SystemMessage();
        message.setMessageId(++nextId);
        message.setFromAccount(fromAccount);
        message.setContent(content);
        message.setAttach(attach);
        message.setTime(System.currentTimeMillis());
        messages.add(0, message);
        return message;
    }

    @Override
    public synchronized List<SystemMessage> querySystemMessagesBlock(int offset, int limit) {
        int from = Math.max(0, Math.min(offset, messages.size()));
        int to = limit <= 0 ? messages.size() : Math.min(messages.size(), from + limit);
        return new ArrayList<>(messages.subList(from, to));
    }

    @Override
    public synchronized int querySystemMessageUnreadCountBlock() {
        int count = 0;
        for (SystemMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized void resetSystemMessageUnreadCount() {
        for (SystemMessage message : messages) {
            message.setUnread(false);
        }
    }
}

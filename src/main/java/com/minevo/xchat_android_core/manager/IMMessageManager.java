/*
 * Filters NetEase IM messages, dispatches them as app events, and forwards message-service calls
 * through a single stateless instance reached via get(). init registers observers for incoming
 * messages, recent contacts and message status. Incoming lists first pass through filterMessage,
 * which drops lucky-money receipt tips that the current user neither sent nor received and also
 * deletes them from local history. Lottery and level-up attachments left after filtering become
 * EventBus events. Recent-contact updates are filtered the same way by looking up each team
 * contact's latest message, and the remaining list is posted on EventBus.
 */
package com.minevo.xchat_android_core.manager;

import android.util.Log;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.minevo.xchat_android_core.activity.event.ActivityEvent;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.LevelUpAttachment;
import com.minevo.xchat_android_core.im.custom.bean.LotteryAttachment;
import com.minevo.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.minevo.xchat_android_core.level.event.CharmLevelUpEvent;
import com.minevo.xchat_android_core.level.event.LevelUpEvent;
import com.minevo.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.minevo.xchat_android_core.web.event.WebViewRefreshEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Has no instance fields. Almost every method fetches an SDK service through NIMClient.getService
 * on each call, so there is nothing to reset between uses.
 */
public class IMMessageManager {

    private static final String TAG = "IMMessageManager";

    /**
     * Private, so the only instance is the one held by Helper and returned by get().
     */
    private IMMessageManager() {

    }

    /**
     * 过滤收到的抢红包消息
     *
     * @param messages 收到的消息
     */
    public static List<IMMessage> filterMessage(List<IMMessage> messages) {
        // Mutates the caller's list in place and returns the same reference, and a null list comes
        // back as null. A matched tip is both removed from the list and deleted from local chat
        // history.
        if (messages == null) {
            return messages;
        }
        // Iterator.remove is used so elements can be dropped mid-loop without a
        // ConcurrentModificationException, which means the passed list must support removal.
        Iterator<IMMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            IMMessage message = iterator.next();
            // Only custom messages are inspected; every other message type stays in the list.
            if (message.getMsgType() == MsgTypeEnum.custom) {
                CustomAttachment tips = (CustomAttachment) message.getAttachment();
                // A custom message without an attachment is kept, and filterMessageCount counts it
                // to match.
                if (tips == null) {
                    continue;
                }
                int second = tips.getSecond();
                // Only first 21 together with second 212 is acted on, and then the attachment is
                // read as a LuckyMoneyTipsAttachment. Any other combination falls through and the
                // message stays.
                switch (tips.getFirst()) {
                    case 21:
                        if (second == 212) {
                            // 红包领取提示
                            LuckyMoneyInfo luckyMoneyInfo = ((LuckyMoneyTipsAttachment) message.getAttachment()).getLuckyMoneyInfo();
                            // Uids are compared as strings, so both sides go through
                            // String.valueOf. Example: current uid 100, receiver 200 and sender
                            // 300 give two mismatches, so the tip is deleted. If the sender were
                            // 100, it would stay.
                            String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
                            // 当前用户既不是领取人也不是发送人时
                            if (!Objects.equals(currentUid, String.valueOf(luckyMoneyInfo.getReceiveUid())) &&
                                    !Objects.equals(currentUid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
                                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                                iterator.remove();
                            }
                        }
                        break;
                }
            }
        }

        return messages;
    }

    /**
     * 过滤收到的抢红包消息
     *
     * @param messages 收到的消息
     */
    public static int filterMessageCount(List<IMMessage> messages) {
        // Counts how many messages filterMessage would leave, without changing the list or
        // touching local history. Its match rule mirrors filterMessage, so a change to one must be
        // made in the other for counts and lists to agree.
        int count = 0;
        if (messages == null) {
            // A null list counts as 0, whereas filterMessage returns null.
            return 0;
        }
        for (IMMessage msg : messages) {
            if (msg.getMsgType() == MsgTypeEnum.custom) {
                CustomAttachment tips = (CustomAttachment) msg.getAttachment();
                // An attachment-less custom message is counted, because filterMessage keeps it.
                if (tips == null) {
                    count++;
                    continue;
                }
                int second = tips.getSecond();
                switch (tips.getFirst()) {
                    case 21:
                        if (second == 212) {
                            // 红包领取提示
                            LuckyMoneyInfo luckyMoneyInfo = ((LuckyMoneyTipsAttachment) msg.getAttachment()).getLuckyMoneyInfo();
                            String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
                            // 当前用户既不是领取人也不是发送人时
                            if (!Objects.equals(currentUid, String.valueOf(luckyMoneyInfo.getReceiveUid())) &&
                                    !Objects.equals(currentUid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
                                // Skipping the count++ below is this method's counterpart of
                                // iterator.remove in filterMessage. Example: three messages where
                                // one is a tip between two other users gives 2.
                                continue;
                            }
                        }
                        break;
                }
            }
            count++;
        }

        return count;
    }

    /**
     * 过滤最近联系人中的抢红包消息
     *
     * @param contacts 最近联系人
     */
    public static List<RecentContact> filterRecentContact(List<RecentContact> contacts) {
        // Returns the same list mutated in place, and null is returned unchanged. Unlike
        // filterMessage, no history is deleted; a hidden team contact instead has its team unread
        // count cleared.
        if (contacts == null) {
            return contacts;
        }
        // Removal happens through the iterator, so the passed list must support Iterator.remove.
        Iterator<RecentContact> iterator = contacts.iterator();
        while (iterator.hasNext()) {
            RecentContact contact = iterator.next();

            // Only team sessions whose latest message is custom are checked; P2P contacts and
            // non-custom team contacts always pass through.
            if (contact.getSessionType() == SessionTypeEnum.Team && contact.getMsgType() == MsgTypeEnum.custom) {
                List<String> uuids = new ArrayList<>();
                uuids.add(contact.getRecentMessageId());
                // A RecentContact carries only the latest message's id, so the full message is
                // fetched with the blocking UUID query. That query runs on whatever thread
                // delivers this call, once per checked contact.
                List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                // If the lookup returns nothing, the contact is kept.
                if (messages != null && messages.size() > 0) {
                    for (IMMessage message : messages) {
                        if (message.getMsgType() == MsgTypeEnum.custom) {
                            // Custom messages with no attachment are left alone, as in
                            // filterMessage.
                            CustomAttachment tips = (CustomAttachment) message.getAttachment();
                            if (tips == null) {
                                continue;
                            }
                            int second = tips.getSecond();
                            switch (tips.getFirst()) {
                                case 21:
                                    if (second == 212) {
                                        // 红包领取提示
                                        LuckyMoneyInfo luckyMoneyInfo = ((LuckyMoneyTipsAttachment) message.getAttachment()).getLuckyMoneyInfo();
                                        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
                                        // 当前用户既不是领取人也不是发送人时
                                        if (!Objects.equals(currentUid, String.valueOf(luckyMoneyInfo.getReceiveUid())) &&
                                                !Objects.equals(currentUid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
                                            // The unread count is cleared before the contact is
                                            // dropped, so the hidden tip's unread count is reset
                                            // along with the contact.
                                            NIMClient.getService(MsgService.class).clearUnreadCount(contact.getContactId(), SessionTypeEnum.Team);
                                            iterator.remove();
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }
            }

        }
        return contacts;
    }

    /**
     * Helper's INSTANCE is created by JVM class initialization the first time get() runs, and the
     * same object is returned on every call after that.
     */
    public static IMMessageManager get() {
        return Helper.INSTANCE;
    }

    private void registerInComingMessage() {
        // The list is filtered first, so lucky-money tips meant for other users are deleted and
        // never reach the dispatch below.
        Observer<List<IMMessage>> msgReceiveObserver = (Observer<List<IMMessage>>) message -> {
            List<IMMessage> filterMessages = filterMessage(message);
            if (filterMessages != null && filterMessages.size() > 0) {
                for (IMMessage item : filterMessages) {
                    if (item.getMsgType() == MsgTypeEnum.custom) {
                        CustomAttachment attachment = (CustomAttachment) item.getAttachment();
                        if (attachment == null) {
                            continue;
                        }
                        // When first is 13, the attachment is read as a LotteryAttachment and two
                        // events are posted: an ActivityEvent carrying the lottery info, then a
                        // WebViewRefreshEvent. When first is 24, it is read as a
                        // LevelUpAttachment. Any other first value posts nothing.
                        switch (attachment.getFirst()) {
                            case 13:
                                LotteryAttachment lotteryAttachment = (LotteryAttachment) item.getAttachment();
                                EventBus.getDefault().post(new ActivityEvent().setLotteryInfo(lotteryAttachment.getLotteryInfo()));
                                EventBus.getDefault().post(new WebViewRefreshEvent());
                                break;
                            case 24:
                                LevelUpAttachment levelUpAttachment = (LevelUpAttachment) item.getAttachment();
                                // Second 241 posts LevelUpEvent and second 242 posts
                                // CharmLevelUpEvent, both carrying levelName. Any other second
                                // value posts nothing.
                                if (levelUpAttachment.getSecond() == 241) {
                                    EventBus.getDefault().post(new LevelUpEvent().setLevelName(levelUpAttachment.levelName));
                                }else if (levelUpAttachment.getSecond() == 242) {
                                    EventBus.getDefault().post(new CharmLevelUpEvent().setLevelName(levelUpAttachment.levelName));
                                }
                                break;
                        }
                    }
                }
            }
        };
        // The true flag registers the observer with the SDK. The observer is a local object, so
        // only this call holds it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(msgReceiveObserver, true);
    }

    private void registerMsgStatusObserver() {
        Observer<IMMessage> msgStatusObserver = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage message) {

            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(msgStatusObserver, true);
    }

    private void registerRecentContactObserver() {
        // Nothing is posted for a null or empty update.
        Observer<List<RecentContact>> recentMessageObserver = (Observer<List<RecentContact>>) messages -> {
            if (messages != null && messages.size() > 0) {
                // 过滤红包消息
                List<RecentContact> recentContacts = filterRecentContact(messages);
                // The filtered list is posted as a plain List, so subscribers must take a List as
                // the event type. They may receive an empty list if every contact was filtered
                // out.
                EventBus.getDefault().post(recentContacts);
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentMessageObserver, true);
    }

    /**
     * Each call creates and registers new observer objects, so repeated calls add handlers rather
     * than replace them, and each event would then be handled once per call.
     */
    public void init() {
        Log.e(TAG, "IMMessageManager: init");
        // 收到的主动消息
        registerInComingMessage();

        // 可视列表最近联系人
        registerRecentContactObserver();

        // 消息状态
        registerMsgStatusObserver();
    }

    /**
     * Pass-through to MsgService. Results arrive only through a callback the caller sets on the
     * returned InvocationFuture.
     */
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean syncCloud) {
        return NIMClient.getService(MsgService.class).pullMessageHistory(anchor, limit, syncCloud);
    }

    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long endTime, int limit, QueryDirectionEnum direction, boolean syncCloud) {
        return NIMClient.getService(MsgService.class).pullMessageHistoryEx(anchor, endTime, limit, direction, syncCloud);
    }

    /**
     * 按类型查询本地消息记录
     *
     * @param msgType 消息类型
     * @param anchor  查询锚点消息
     * @param limit   最大返回多少条记录
     */
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum msgType, IMMessage anchor, int limit) {
        return NIMClient.getService(MsgService.class).queryMessageListByType(msgType, anchor, limit);
    }

    /**
     * 消息UUID批量查询接口
     */
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        return NIMClient.getService(MsgService.class).queryMessageListByUuid(uuids);
    }

    /**
     * 消息UUID批量查询接口
     */
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        // Synchronous counterpart of queryMessageListByUuid: it returns the list directly and
        // blocks the calling thread until the lookup completes. filterRecentContact relies on this
        // same blocking form.
        return NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
    }

    /**
     * 按照消息发送方向查询，从指定消息开始查询
     *
     * @param anchor    查询锚点消息
     * @param direction 查询方向，参见 QueryDirectionEnum 定义
     * @param limit     消息条数
     */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean sync) {
        return NIMClient.getService(MsgService.class).queryMessageListEx(anchor, direction, limit, sync);
    }

    /**
     * 按照消息发送方向查询，从指定时间开始查询
     *
     * @param anchor    查询锚点消息
     * @param time      查询时间戳
     * @param direction 查询方向，参见 QueryDirectionEnum 定义
     * @param limit     消息条数
     */
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long time, QueryDirectionEnum direction, int limit) {
        return NIMClient.getService(MsgService.class).queryMessageListExTime(anchor, time, direction, limit);
    }

    /**
     * 获取总未读数
     */
    public int queryUnreadMsg() {
        // Total across all sessions, read from the SDK on each call rather than cached here.
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    /**
     * 搜索所有的消息记录
     */
    public void searchAllMessageHistory(String keyword, List<String> searchContent, long endTime, int limit) {
        NIMClient.getService(MsgService.class)
                .searchAllMessageHistory(keyword, searchContent, endTime, limit)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {

                    @Override
                    public void onResult(int i, List<IMMessage> imMessages, Throwable throwable) {
                    }
                });
    }

    /**
     * 搜索指定账号的消息记录
     */
    public void searchMessageHistory(String keyword, List<String> searchContent, IMMessage anchorIMMessage, int limit) {
        NIMClient.getService(MsgService.class)
                .searchMessageHistory(keyword, searchContent, anchorIMMessage, limit)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int i, List<IMMessage> imMessages, Throwable throwable) {
                    }
                });
    }

    /**
     * 设置活动会话
     *
     * @param account     当前聊天的id
     * @param sessionType 会话类型
     */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType);
    }

    /**
     * 清空并删除某个会话聊天记录
     *
     * @param contactId   会话账号
     * @param sessionType 会话类型
     */
    public void clearChattingHistory(String contactId, SessionTypeEnum sessionType) {
        // Unlike deleteChattingHistory below, this clears a whole session for the given contact
        // and type rather than a single message.
        NIMClient.getService(MsgService.class).clearChattingHistory(contactId, sessionType);
    }

    /**
     * 删除消息
     */
    public void deleteChattingHistory(IMMessage msg) {
        NIMClient.getService(MsgService.class)
                .deleteChattingHistory(msg);
    }

    /***
     * 删除最近联系人
     */
    public void deleteRecentContact(String contactId) {
        // Always passes SessionTypeEnum.P2P, so only a one-to-one contact with this id is targeted
        // and a team session is not.
        NIMClient.getService(MsgService.class).deleteRecentContact2(contactId, SessionTypeEnum.P2P);
    }

    public void setMessageNoti(String contactId, boolean isOpen) {
        NIMClient.getService(FriendService.class).setMessageNotify(contactId, isOpen)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {

                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    public void setTeamMessageNoti(String contactId, boolean isOpen) {

    }

    /**
     * 更新状态通知配置
     *
     * @param config 状态通知配置
     */
    public void updateMessageNotiConfig(StatusBarNotificationConfig config) {
        // Applied through NIMClient itself rather than a service object.
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    private static final class Helper {
        private static final IMMessageManager INSTANCE = new IMMessageManager();
    }
}

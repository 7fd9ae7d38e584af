/*
 * Keeps one process-wide cache of public chat hall messages, newest first, together with the
 * hall's room id, its entry and blacklist flags, and a send cooldown countdown. Building the
 * singleton registers a chat room receive observer. Each incoming batch is filtered to the current
 * hall and to text messages, inserted at the front of the cache, announced on EventBus and trimmed
 * to 1000 entries. History pulls from the chat room service either replace or extend the same
 * list. The countdown posts a tick event every second and a finish event at the end, and keeps the
 * remaining time in a public field.
 */
package com.minevo.xchat_android_core.public_chat_hall.manager;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallMsgCountingDownEvent;
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class PublicChatHallDataManager {

    private static final String TAG = "PublicChatHallDataMgr";
    /**
     * Remaining countdown time in milliseconds, refreshed by each tick; -1 means no countdown is
     * running, both before the first start and after onFinish.
     */
    public long millisUntilFinished = -1;

    private boolean isInBlacklist;
    private boolean enterSuccess;
    /**
     * Only stored and returned here; nothing in this class compares it with the clock.
     */
    private long millisLastSendBroadcast;//上次触发走马灯消息时间戳
    /**
     * Holds the newest messages at index 0, since live messages are inserted at the front;
     * getMessages returns this same list object, so callers see later changes.
     */
    private volatile List<ChatRoomMessage> messages = new ArrayList<>();

    private static final int MAX_MESSAGE_SIZE = 1000;// 消息缓存最大值
    private static final int LOAD_MESSAGE_COUNT = 15;
    /**
     * Page size for every history pull, so each pull returns at most 15 text messages.
     */
    public static final int LOAD_HISTORY_MESSAGE_COUNT = LOAD_MESSAGE_COUNT;
    private long publicChatHallId;//公聊大厅房间id
    private String publicChatHallUid;//公聊大厅房间云信账号

    /**
     * The span is read from the cached init info once, when the singleton is built, so a later
     * change to that value does not alter this timer; for example a value of 60 gives 60000 ms
     * with a tick every 1000 ms.
     */
    private CountDownTimer timer = new CountDownTimer(InitialModel.get().getCacheInitInfo().getBroadChatTime() * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            PublicChatHallDataManager.this.millisUntilFinished = millisUntilFinished;
          EventBus.getDefault().post(new PublicChatHallMsgCountingDownEvent()
                    .setFinish(false)
                    .setMillisUntilFinished(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            PublicChatHallDataManager.this.millisUntilFinished = -1;
          EventBus.getDefault().post(new PublicChatHallMsgCountingDownEvent()
                    .setFinish(true));
        }
    };

    /**
     * Holder idiom: the instance, and with it the observer registration, is created on the first
     * call to get(), and JVM class initialisation makes that happen once.
     */
    private static final class Helper {
        private static final PublicChatHallDataManager INSTANCE = new PublicChatHallDataManager();
    }

    public static PublicChatHallDataManager get() {
        return Helper.INSTANCE;
    }

    private PublicChatHallDataManager() {
        // Runs once per process because the constructor is reached only through the holder.
        registerInComingRoomMessage();
    }

    public boolean isEnterSuccess() {
        return enterSuccess;
    }

    public List<ChatRoomMessage> getMessages() {
        return messages;
    }

    public long getMillisLastSendBroadcast() {
        return millisLastSendBroadcast;
    }

    public boolean isInBlacklist() {
        return isInBlacklist;
    }

    public void setInBlacklist(boolean inBlacklist) {
        isInBlacklist = inBlacklist;
    }

    public void setEnterSuccess(boolean enterSuccess) {
        this.enterSuccess = enterSuccess;
    }

    public void setMillisLastSendBroadcast(long millisLastSendBroadcast) {
        this.millisLastSendBroadcast = millisLastSendBroadcast;
    }

    public void setPublicChatHallId(long publicChatHallId) {
        this.publicChatHallId = publicChatHallId;
    }

    public long getPublicChatHallId() {
        return publicChatHallId;
    }

    public void startCountingDown() {
        timer.start();
        // Sets the full span at once, so readers of the field get a value before the first
        // asynchronous onTick arrives.
        millisUntilFinished = InitialModel.get().getCacheInitInfo().getBroadChatTime() * 1000;
    }


    public void setPublicChatHallUid(String accId) {
        publicChatHallUid = accId;
    }

    public String getPublicChatHallUid() {
        return publicChatHallUid;
    }

    private void registerInComingRoomMessage() {
        Observer<List<ChatRoomMessage>> incomingChatRoomMsg = messages -> {
            if (CollectionUtils.isEmpty(messages)) {
                return;
            }
            dealChatMessage(messages);
        };

        // The true argument registers the observer; nothing here unregisters it, so it lives as
        // long as the singleton.
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(incomingChatRoomMsg, true);
    }

    private boolean filterAnotherChatRoom(ChatRoomMessage message) {
        if (message != null) {
            return filterAnotherChatRoomInternal(message.getSessionId());
        }

        return false;
    }

    /**
     * 去除不是本房间的消息(其他房间的消息)
     */
    private boolean filterAnotherChatRoomInternal(String sessionId) {
        // String.valueOf on a long never yields an empty string, so only the session id's
        // emptiness matters below; for example with hall id 1001, session id "2002" is dropped,
        // while "1001", null or "" is kept.
        String currRoomId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        System.out.println("publicChatHallId: " + currRoomId + ", sessionId: " + sessionId);
        boolean r = !Objects.equals(currRoomId, sessionId);
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(currRoomId) && r) {
            return true;
        }
        return false;
    }

    private void dealChatMessage(List<ChatRoomMessage> messages) {
        List<ChatRoomMessage> receivedMessages = new ArrayList<>();
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        // A message from another room is skipped, and later messages in the same batch are still
        // handled.
        for (ChatRoomMessage msg : messages) {
            if (filterAnotherChatRoom(msg)) {
                continue;
            }
            // Only text messages enter the cache; messages of other types in the batch are ignored
            // without any event.
            if(msg.getMsgType() == MsgTypeEnum.text)
                addMessages(msg);
        }

    }

    private boolean checkNoNeedMsg(ChatRoomMessage message) {
        boolean s = false;

        return s;
    }

    private void addMessages(ChatRoomMessage message) {
        if (message == null) {
            return;
        }

        if (checkNoNeedMsg(message)) {
            return;
        }
        // Inserting at 0 keeps newest-first order; the event is posted before trimming, so
        // listeners receive the message even when the cache is full.
        messages.add(0, message);
        noticeReceiverMessage(message);
        keepSizeUnderLimit();
    }

    private void noticeReceiverMessage(ChatRoomMessage message) {
      EventBus.getDefault().post(new PublicChatHallMsgIncomingEvent().setChatRoomMessage(message));
    }

    private void keepSizeUnderLimit() {
        // Trimming removes from the last index, the oldest end, so once the list is over 1000 the
        // oldest message is the one dropped.
        while (this.messages.size() > MAX_MESSAGE_SIZE) {
            this.messages.remove(this.messages.size() - 1);
        }
    }

    /**
     * anchor must not be null, because its time is read both for the request and in the callback;
     * a time of 0 pulls the newest page, and any other time pulls the page older than it.
     */
    public void fetchHistory(String roomId, IMMessage anchor, final RequestCallback<List<ChatRoomMessage>> callback) {
        NIMClient.getService(ChatRoomService.class).pullMessageHistoryExType(roomId, anchor.getTime(), LOAD_HISTORY_MESSAGE_COUNT, QueryDirectionEnum.QUERY_OLD, new MsgTypeEnum[]{MsgTypeEnum.text})
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> result, Throwable exception) {
                        // A non-200 code is reported through onFailed and leaves the cache
                        // untouched.
                        if (code != 200 || messages == null) {
                            callback.onFailed(code);
                            return;
                        }

                        // A page from the newest end (anchor time 0) replaces the cache; an older
                        // page is appended after the cached messages.
                        if (anchor.getTime() <= 0) {
                            messages.clear();
                        }
                        messages.addAll(result);
                        callback.onSuccess(result);
                    }
                });
    }

    public void loadHistory() {
        // An empty message built with time 0 serves only as the anchor, so this call pulls the
        // newest page of up to 15 text messages.
        IMMessage message = ChatRoomMessageBuilder.createEmptyChatRoomMessage(String.valueOf(publicChatHallId), 0);
        NIMClient.getService(ChatRoomService.class).pullMessageHistoryExType(
                String.valueOf(this.publicChatHallId),
                message.getTime(),
                LOAD_HISTORY_MESSAGE_COUNT,
                QueryDirectionEnum.QUERY_OLD,
                new MsgTypeEnum[]{MsgTypeEnum.text}
        ).setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
            @Override
            public void onResult(int code, List<ChatRoomMessage> result, Throwable exception) {
                // Failures are dropped silently and the existing cache stays as it was.
                if (code != 200 || PublicChatHallDataManager.this.messages == null) {
                    return;
                }

                // A successful pull replaces the whole cache, including live messages received
                // before the reply.
                messages.clear();
                messages.addAll(result);
            }
        });
    }

    public void pushMyMessage(ChatRoomMessage chatRoomMessage) {
        // contains relies on equals, so passing the same message object a second time does not add
        // a duplicate.
        if (!messages.contains(chatRoomMessage)) {
            addMessages(chatRoomMessage);
        }
    }
}

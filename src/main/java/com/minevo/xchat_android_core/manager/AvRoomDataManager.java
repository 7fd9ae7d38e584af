/*
 * A single shared object holds the state of the voice room the user is in, as public fields that
 * other code reads and writes directly. Role checks compare the signed-in uid from AuthModel
 * against the room info and the two admin lists. Seat lookups scan the position-keyed SparseArray
 * of RoomQueueInfo. Room messages from IMNetEaseManager are recorded into a bounded list and also
 * re-published through a PublishProcessor, so a view that attaches late can read the backlog and
 * then follow new messages. isFirstEnterRoomOrChangeOtherRoom restarts that recording when a
 * different room is entered, and release puts every room field back to its default.
 */
package com.minevo.xchat_android_core.manager;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.SparseArray;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.RoomMicInfo;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.utils.CurrentTimeUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

/**
 * The state of the voice room the user is in: the room's info, the mic seats (a
 * {@link RoomQueueInfo} per position, position -1 being the owner's seat), the room's owner,
 * creator, admins and members as the chat room reports them, and the user's own settings in the
 * room (gift effects, mic open). {@link #release()} forgets it all when the user leaves.
 */
public final class AvRoomDataManager {

    /** Keeps the last messages of the room, for a message list that attaches later. */
    private static final int MAX_KEPT_MESSAGES = 500;

    /**
     * Initialization-on-demand holder: INSTANCE is built the first time get() touches Holder, and
     * class loading makes that creation thread-safe without any lock.
     */
    private static final class Holder {
        private static final AvRoomDataManager INSTANCE = new AvRoomDataManager();
    }

    public static AvRoomDataManager get() {
        return Holder.INSTANCE;
    }

    /** The room the user is in, or null. */
    public volatile RoomInfo mCurrentRoomInfo;
    /**
     * Set by other code and cleared to null by release(); nothing in this class reads it.
     */
    public EnterChatRoomResultData mEnterChatRoomResultData;

    /** The mic seats by position. */
    public SparseArray<RoomQueueInfo> mMicQueueMemberMap = new SparseArray<>();
    /** Where each seat is drawn on screen, by position (for gift animations). */
    public SparseArray<Point> mMicPointMap = new SparseArray<>();

    /**
     * Checked first by getChatRoomMember, ahead of the seats and the member lists.
     */
    public ChatRoomMember mOwnerMember;
    /**
     * Cleared by release(); not read in this class.
     */
    public ChatRoomMember mRoomCreateMember;
    /** The room's admins, as the admin list screens show them. */
    public List<ChatRoomMember> mRoomManagerList = new ArrayList<>();
    /** The online admins met while fetching members. */
    public List<ChatRoomMember> mRoomManagerMeberList = new ArrayList<>();
    /** The fixed members (owner, creator, admins...) of the chat room. */
    public List<ChatRoomMember> mRoomFixedMemberList = new ArrayList<>();
    /** Every member seen in the room. */
    public List<ChatRoomMember> mRoomAllMemberList = new ArrayList<>();

    /** Whether this user sees gift effects in the room. */
    public boolean mIsNeedGiftEffect = true;
    /** Whether this user's microphone is open when on a seat. */
    public boolean mIsNeedOpenMic = true;
    /**
     * Read by isLeaveModeRoomOwner; release() resets it to false, as it does isKTV and
     * haveStartDragon.
     */
    public boolean isLeaveMode;
    public boolean isKTV;
    public boolean haveStartDragon;
    /** Set when this user changed the room's settings, so the next update is not re-applied. */
    public boolean haveSelfChange;
    /** The face indexes of the dragon ball last thrown. */
    public List<Integer> dragons;
    /**
     * Set by other code; release() sets it back to null along with dragons, avatar and nick.
     */
    public List<String> phrases;
    /** The owner's avatar and nick as the room shows them. */
    public String avatar;
    public String nick;

    /**
     * Guarded by its own monitor rather than by this, so adding or copying messages locks only the
     * list and never waits on the manager's synchronized methods; addChatRoomMessage caps it at
     * MAX_KEPT_MESSAGES.
     */
    private final List<ChatRoomMessage> chatRoomMessages = new ArrayList<>();
    /**
     * Hot stream: a subscriber only gets messages published after it subscribes, which is why the
     * backlog list is kept beside it. release() does not complete it, so subscribers keep it from
     * one room to the next.
     */
    private final PublishProcessor<ChatRoomMessage> chatRoomMsgProcessor = PublishProcessor.create();
    /**
     * The subscription that feeds addChatRoomMessage; when it is null or disposed, the next
     * startMessageRecording subscribes again.
     */
    private Disposable messageRecording;

    /**
     * Private, so get() is the only way to obtain the manager.
     */
    private AvRoomDataManager() {
    }

    /**
     * Forgets the room: called when the user leaves it or is kicked out. The audio room is left too,
     * so the next room's audio login tells the chat room that the user came in.
     */
    public synchronized void release() {
        AudioEngineManager.get().leaveChannel();
        mCurrentRoomInfo = null;
        mEnterChatRoomResultData = null;
        // Only the seat map is cleared; mMicPointMap keeps the on-screen seat positions.
        mMicQueueMemberMap.clear();
        mOwnerMember = null;
        mRoomCreateMember = null;
        // clearMembers is also synchronized on this; Java monitors are reentrant, so release can
        // call it while it already holds the lock.
        clearMembers();
        mIsNeedGiftEffect = true;
        mIsNeedOpenMic = true;
        isLeaveMode = false;
        isKTV = false;
        haveStartDragon = false;
        haveSelfChange = false;
        dragons = null;
        phrases = null;
        avatar = null;
        nick = null;
        // messageRecording is not disposed here, so recording keeps running into the emptied list.
        // Because mCurrentRoomInfo is now null, the next isFirstEnterRoomOrChangeOtherRoom treats
        // any room as another room and restarts the recording.
        synchronized (chatRoomMessages) {
            chatRoomMessages.clear();
        }
    }

    /**
     * True when the user enters a room for the first time or a different room than the current.
     */
    public boolean isFirstEnterRoomOrChangeOtherRoom(long roomUid) {
        // Example: current room uid 100 and roomUid 200 give true, and 100 gives false. After
        // release() the room is null, so any roomUid gives true.
        boolean otherRoom = mCurrentRoomInfo == null || mCurrentRoomInfo.getUid() != roomUid;
        if (otherRoom) {
            // A room entered anew starts its message recording afresh.
            synchronized (this) {
                if (messageRecording != null) {
                    messageRecording.dispose();
                    messageRecording = null;
                }
            }
        }
        // Also runs for the same room; startMessageRecording returns early while the subscription
        // is live, so re-entering the same room keeps the existing backlog.
        startMessageRecording();
        return otherRoom;
    }

    public long getRoomId() {
        // Reads the volatile field once into a local, so the null check and the call see the same
        // object; the result is 0 when there is no room.
        RoomInfo roomInfo = mCurrentRoomInfo;
        return roomInfo == null ? 0 : roomInfo.getRoomId();
    }

    public long getRoomUid() {
        RoomInfo roomInfo = mCurrentRoomInfo;
        return roomInfo == null ? 0 : roomInfo.getUid();
    }

    // ---------------------------------------------------------------- roles

    private static long currentUid() {
        return AuthModel.get().getCurrentUid();
    }

    /**
     * Parses an account into a uid after trimming it; empty or non-numeric text gives 0, which the
     * uid checks here never accept as a user. Example: " 123 " gives 123, and "abc" gives 0.
     */
    private static long toUid(String account) {
        if (TextUtils.isEmpty(account)) {
            return 0;
        }
        try {
            return Long.parseLong(account.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the account is the signed-in user. */
    public boolean isOwner(String account) {
        // Compares text, so an account written with spaces or leading zeros ("0123") does not
        // match uid 123. isRoomOwner(String) parses the account instead, so it does match.
        return !TextUtils.isEmpty(account) && Objects.equals(account, String.valueOf(currentUid()));
    }

    /** Whether the uid is the signed-in user. */
    public boolean isOwner(long uid) {
        // A uid of 0 never matches, even if currentUid() returns 0.
        return uid != 0 && uid == currentUid();
    }

    /** Whether the signed-in user owns the current room. */
    public boolean isRoomOwner() {
        return isRoomOwner(currentUid());
    }

    public boolean isRoomOwner(String account) {
        return isRoomOwner(toUid(account));
    }

    public boolean isRoomOwner(long uid) {
        RoomInfo roomInfo = mCurrentRoomInfo;
        // False when there is no room. A uid of 0 (for example from toUid on bad text) never
        // counts as the owner.
        return roomInfo != null && uid != 0 && roomInfo.getUid() == uid;
    }

    /** Whether the signed-in user is an admin of the current room. */
    public boolean isRoomAdmin() {
        // Converts the current uid to text because the admin lists hold accounts as strings.
        return isRoomAdmin(String.valueOf(currentUid()));
    }

    public boolean isRoomAdmin(String account) {
        // Checks both the admin list and the admins met while fetching members. isAdmin checks the
        // same two lists in the other order, so the two methods always give the same answer.
        return containsAccount(mRoomManagerList, account) || containsAccount(mRoomManagerMeberList, account);
    }

    /** Whether the account is among the online admins already known. */
    public boolean isAdmin(String account) {
        return containsAccount(mRoomManagerMeberList, account) || containsAccount(mRoomManagerList, account);
    }

    /** Whether the signed-in user owns or administers the current room. */
    public boolean isManager() {
        return isRoomOwner() || isRoomAdmin();
    }

    /** Whether the room is in leave mode and the uid is its owner (whose seat stays shown). */
    public boolean isLeaveModeRoomOwner(long uid) {
        return isLeaveMode && isRoomOwner(uid);
    }

    /**
     * Ignores null and accounts already present, so this call never adds a second entry for an
     * account. removeManagerMember drops the account from both admin lists.
     */
    public synchronized void addAdminMember(ChatRoomMember member) {
        if (member == null || containsAccount(mRoomManagerList, member.getAccount())) {
            return;
        }
        mRoomManagerList.add(member);
    }

    public synchronized void removeManagerMember(String account) {
        removeAccount(mRoomManagerList, account);
        removeAccount(mRoomManagerMeberList, account);
    }

    /** Forgets the member lists (before they are fetched again). */
    public synchronized void clearMembers() {
        mRoomManagerList.clear();
        mRoomManagerMeberList.clear();
        mRoomFixedMemberList.clear();
        mRoomAllMemberList.clear();
    }

    /** The member with this account as last seen in the room, or null. */
    public ChatRoomMember getChatRoomMember(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        // Lookup order: the owner member, then the seats, the admin list, the fixed members and
        // finally all members; the first match wins. A member on a seat is therefore returned with
        // the extension merged by updateQueueChatRoomMemberExtension.
        if (mOwnerMember != null && Objects.equals(mOwnerMember.getAccount(), account)) {
            return mOwnerMember;
        }
        RoomQueueInfo queueInfo = getRoomQueueMemberInfoByAccount(account);
        if (queueInfo != null && queueInfo.mChatRoomMember != null) {
            return queueInfo.mChatRoomMember;
        }
        ChatRoomMember member = findAccount(mRoomManagerList, account);
        if (member == null) {
            member = findAccount(mRoomFixedMemberList, account);
        }
        if (member == null) {
            member = findAccount(mRoomAllMemberList, account);
        }
        return member;
    }

    private static boolean containsAccount(List<ChatRoomMember> members, String account) {
        return findAccount(members, account) != null;
    }

    private static ChatRoomMember findAccount(List<ChatRoomMember> members, String account) {
        if (members == null || TextUtils.isEmpty(account)) {
            return null;
        }
        // Scans a snapshot of the list, so changes made to the shared list during the scan do not
        // disturb this loop.
        for (ChatRoomMember member : new ArrayList<>(members)) {
            if (member != null && Objects.equals(member.getAccount(), account)) {
                return member;
            }
        }
        return null;
    }

    private static void removeAccount(List<ChatRoomMember> members, String account) {
        if (members == null || TextUtils.isEmpty(account)) {
            return;
        }
        // Removes through the iterator, so every entry with the account is dropped, duplicates
        // included, and no element is skipped.
        Iterator<ChatRoomMember> iterator = members.iterator();
        while (iterator.hasNext()) {
            ChatRoomMember member = iterator.next();
            if (member != null && Objects.equals(member.getAccount(), account)) {
                iterator.remove();
            }
        }
    }

    // ---------------------------------------------------------------- mic seats

    /** Puts the seat at the position given as text (the chat room queue's key). */
    public synchronized void addRoomQueueInfo(String micPosition, RoomQueueInfo queueInfo) {
        if (TextUtils.isEmpty(micPosition)) {
            return;
        }
        try {
            // "-1" parses to the owner's seat. Keys that are not numbers are ignored. An existing
            // position is replaced, and a null queueInfo is stored as null.
            mMicQueueMemberMap.put(Integer.parseInt(micPosition.trim()), queueInfo);
        } catch (NumberFormatException ignored) {
            // not a seat
        }
    }

    /** Frees every seat, keeping the seats' own state (locked, muted). */
    public synchronized void resetMicMembers() {
        // Iterates by index because SparseArray has no iterator. Keys and seat objects stay in
        // place and only the sitting member is cleared, so each seat keeps its own state.
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            if (queueInfo != null) {
                queueInfo.mChatRoomMember = null;
            }
        }
    }

    /**
     * Null for a position that was never added.
     */
    public RoomQueueInfo getRoomQueueMemberInfoByMicPosition(int micPosition) {
        return mMicQueueMemberMap.get(micPosition);
    }

    /** The seat the account sits on, or null. */
    public RoomQueueInfo getRoomQueueMemberInfoByAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        // A linear scan over all seats where the first match wins. SparseArray keeps keys sorted,
        // so if an account sat on two seats, the lowest position would be returned.
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            if (queueInfo != null && queueInfo.mChatRoomMember != null
                    && Objects.equals(queueInfo.mChatRoomMember.getAccount(), account)) {
                return queueInfo;
            }
        }
        return null;
    }

    /** The account sitting at the position, or null when the seat is free. */
    public String getRoomQueueMemberUidByMicPosition(int micPosition) {
        RoomQueueInfo queueInfo = mMicQueueMemberMap.get(micPosition);
        if (queueInfo == null || queueInfo.mChatRoomMember == null) {
            return null;
        }
        return queueInfo.mChatRoomMember.getAccount();
    }

    /**
     * The position the account sits at, or Integer.MIN_VALUE when it is not on a seat (-1 is the
     * owner's seat).
     */
    public int getMicPosition(String account) {
        if (TextUtils.isEmpty(account)) {
            return Integer.MIN_VALUE;
        }
        // Example: seat -1 empty and seat 0 holding "42" make getMicPosition("42") return 0.
        // Integer.MIN_VALUE marks a miss because -1 is a real position.
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            if (queueInfo != null && queueInfo.mChatRoomMember != null
                    && Objects.equals(queueInfo.mChatRoomMember.getAccount(), account)) {
                return mMicQueueMemberMap.keyAt(i);
            }
        }
        return Integer.MIN_VALUE;
    }

    public int getMicPosition(long uid) {
        // Compares as decimal text, so uid 42 matches account "42".
        return getMicPosition(String.valueOf(uid));
    }

    public boolean isOnMic(String account) {
        return getMicPosition(account) != Integer.MIN_VALUE;
    }

    public boolean isOnMic(long uid) {
        return isOnMic(String.valueOf(uid));
    }

    /** Whether the signed-in user sits on a seat. */
    public boolean isOwnerOnMic() {
        return isOnMic(currentUid());
    }

    /** Whether the signed-in user's seat has a countdown running. */
    public boolean isStartCountdown() {
        RoomQueueInfo queueInfo = getRoomQueueMemberInfoByAccount(String.valueOf(currentUid()));
        if (queueInfo == null) {
            return false;
        }
        RoomMicInfo micInfo = queueInfo.mRoomMicInfo;
        // Counts only when the seat's mic info names this same uid and its expiry is still ahead
        // of CurrentTimeUtils' clock. Example: expiry 10000 and now 9000 leave 1000 > 0, so true;
        // at now 10000 it is false.
        return micInfo != null && micInfo.getUid() == currentUid()
                && micInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime() > 0;
    }

    /** Takes the member's new extension (level, decorations...) into the seat it sits on. */
    public synchronized void updateQueueChatRoomMemberExtension(ChatRoomMember member) {
        if (member == null) {
            return;
        }
        updateQueueChatRoomMemberExtension(member.getAccount(), member.getExtension());
    }

    public synchronized void updateQueueChatRoomMemberExtension(String account, Map<String, Object> extension) {
        if (TextUtils.isEmpty(account) || extension == null) {
            return;
        }
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
            if (queueInfo != null && queueInfo.mChatRoomMember != null
                    && Objects.equals(queueInfo.mChatRoomMember.getAccount(), account)) {
                // Builds a fresh map with the old extension first and the update second, so
                // updated keys win and keys missing from the update are kept. Example: {level:1,
                // car:a} updated with {level:2} becomes {level:2, car:a}. Every seat holding the
                // account is updated.
                Map<String, Object> merged = new HashMap<>();
                if (queueInfo.mChatRoomMember.getExtension() != null) {
                    merged.putAll(queueInfo.mChatRoomMember.getExtension());
                }
                merged.putAll(extension);
                queueInfo.mChatRoomMember.setExtension(merged);
            }
        }
    }

    // ---------------------------------------------------------------- gift value

    /** Whether the room shows the seats' gift values (charm), as its room information says. */
    public boolean isShowGiftValue() {
        // Stored on the room info, so the setting is lost when release() nulls the room.
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isShowGiftValue();
    }

    public void setShowGiftValue(boolean showGiftValue) {
        // Does nothing when no room is set.
        if (mCurrentRoomInfo != null) {
            mCurrentRoomInfo.setShowGiftValue(showGiftValue);
        }
    }

    // ---------------------------------------------------------------- messages

    /** The room's messages received so far (a copy). */
    public List<ChatRoomMessage> getChatRoomMessages() {
        // Starts recording if it is not already running. The copy is taken under the list lock, so
        // callers can iterate it freely.
        startMessageRecording();
        synchronized (chatRoomMessages) {
            return new ArrayList<>(chatRoomMessages);
        }
    }

    /** The room's messages as they arrive. */
    public PublishProcessor<ChatRoomMessage> getChatRoomMsgProcessor() {
        // Delivers only messages published after the caller subscribes; earlier ones are available
        // from getChatRoomMessages.
        startMessageRecording();
        return chatRoomMsgProcessor;
    }

    /** Keeps a message of the room and hands it to the room's message list. */
    public void addChatRoomMessage(ChatRoomMessage message) {
        if (message == null) {
            return;
        }
        synchronized (chatRoomMessages) {
            chatRoomMessages.add(message);
            // Drops the oldest entries once the count passes MAX_KEPT_MESSAGES. Example: the 501st
            // add removes index 0, leaving 500.
            while (chatRoomMessages.size() > MAX_KEPT_MESSAGES) {
                chatRoomMessages.remove(0);
            }
        }
        // Published after the list lock is released, so subscribers run without holding it. With
        // no subscribers, the processor drops the message, but it is already in the list.
        chatRoomMsgProcessor.onNext(message);
    }

    /**
     * Listens, once, to the room messages that the IM manager publishes: those it queues and those
     * it shows at once (room event 3: one's own text, the welcome line, who came in).
     */
    private synchronized void startMessageRecording() {
        // Returns early while a live subscription exists, so the many callers share one
        // subscription.
        if (messageRecording != null && !messageRecording.isDisposed()) {
            return;
        }
        // Only the event branch is moved to the main thread before the merge. On error, the field
        // is cleared, and the next getter or room entry subscribes anew.
        messageRecording = IMNetEaseManager.get().getChatRoomMsgFlowable()
                .mergeWith(IMNetEaseManager.get().getChatRoomEventObservable()
                        .filter(event -> event.getEvent() == 3 && event.getChatRoomMessage() != null)
                        .map(RoomEvent::getChatRoomMessage)
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(this::addChatRoomMessage, throwable -> messageRecording = null);
    }
}

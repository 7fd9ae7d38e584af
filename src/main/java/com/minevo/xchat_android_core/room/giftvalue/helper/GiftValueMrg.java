/*
 * Keeps each mic seat's gift value display in step with the server. Values arrive from a
 * GiftValueModel fetch or from room messages. Either way they are turned into a uid-to-value map
 * and applied to the seats in AvRoomDataManager's mMicQueueMemberMap by writing each seat's
 * GiftValueData. A time version kept in GiftValueModel lets some paths drop snapshots older than
 * the last one applied. Fetched snapshots can be broadcast to the chat room as a custom message.
 * Seat up and down actions are reported to the server, and down actions zero the local seat value.
 */
package com.minevo.xchat_android_core.room.giftvalue.helper;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.im.custom.bean.RoomGiftValueAttachment;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.room.giftvalue.GiftValueModel;
import com.minevo.xchat_android_core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.minevo.xchat_android_core.room.giftvalue.bean.GiftValueData;
import com.minevo.xchat_android_core.room.giftvalue.bean.IndexGiftValue;
import com.minevo.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.minevo.xchat_android_core.utils.net.DontWarnObserver;
import com.minevo.xchat_android_library.net.http.callback.CallBack;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 房间礼物魅力值处理框架
 */
public class GiftValueMrg {

    /**
     * Holder idiom: the instance is built on the first call to get(), and class initialization
     * makes that thread-safe.
     */
    private static final class Helper{
        public static final GiftValueMrg INSTANCE = new GiftValueMrg();
    }

    public static GiftValueMrg get() {
        return Helper.INSTANCE;
    }

    /**
     * Time in milliseconds of the last accepted reconnect. Any call within 5000 ms of it is
     * ignored.
     */
    private long reConnectTimeFlag = 0;

    @SuppressLint("CheckResult")
    public void handleReconnect(boolean force) {

        long now = System.currentTimeMillis();
        // Calls at 0 ms and 3000 ms run only the first, and a call at 6000 ms runs again. The flag
        // starts at 0, so the first call always passes.
        if (  now - reConnectTimeFlag < 5000) {
            return;
        }

        reConnectTimeFlag = now;

        // Waits 5 seconds on the main thread before fetching, then skips the fetch if there is no
        // longer a current room.
        Single.timer(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {

                if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                    return;
                }
                GiftValueModel.get()
                        .getAll()
                        .subscribe(new DontWarnObserver<RoomGiftValue>(){

                            @Override
                            public void acceptThrowable(RoomGiftValue roomGiftValue, Throwable e) {
                                super.acceptThrowable(roomGiftValue, e);
                                // The fetch is applied without a version comparison, and
                                // updateAllMicGiftValueByMsg sets the version to the fetched time.
                                // A null snapshot makes it return early.
                                updateAllMicGiftValueByMsg(roomGiftValue);

                                // Only a forced reconnect rebroadcasts the fetched values to the
                                // room. Unlike sendRoomGiftValueMsg, it does not check
                                // isShowGiftValue, and its callbacks do nothing on success or
                                // failure.
                                if (!force) {
                                    return;
                                }

                                RoomGiftValueAttachment attachment2 = new RoomGiftValueAttachment();
                                attachment2.setRoomGiftValue(roomGiftValue);
                                ChatRoomMessage chatRoomMessage =
                                        ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(AvRoomDataManager.get().getRoomId()), attachment2);

                                IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new CallBack<ChatRoomMessage>() {
                                    @Override
                                    public void onSuccess(ChatRoomMessage roomMsg) {

                                    }

                                    @Override
                                    public void onFail(int code, String error) {

                                    }
                                });

                            }
                        });


            }
        });

    }

    /**
     * Detaches each seat's observers and then resets its value to 0. Removing the observers first
     * means they never see the reset.
     */
    public void clearObsever() {

        SparseArray<RoomQueueInfo> micArray = AvRoomDataManager.get().mMicQueueMemberMap;
        if (micArray == null) {
            return;
        }
        for (int i = 0; i < micArray.size(); i++) {
            RoomQueueInfo roomQueueInfo = micArray.valueAt(i);
            if (roomQueueInfo == null) {
                continue;
            }
            GiftValueData giftValueData = roomQueueInfo.giftValueData;
            if (giftValueData == null) {
                continue;
            }
            giftValueData.removeObserver();
            // If the stored value was null, updateValue sets it to 0. If it is already 0, nothing
            // changes.
            roomQueueInfo.giftValueData.updateValue(0);
        }
    }

    /**
     * In leave mode, seat -1 keeps its value. Any other seat is zeroed locally, with no server
     * call.
     */
    public void handleDownMic(int mic, String account) {

        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }
        if (AvRoomDataManager.get().isLeaveMode) {
            if (mic == -1) {
                return;
            }
        }
        updateByPos(mic, 0);
    }

    /**
     * The seat is zeroed locally either way. Only when the account is the current user's uid is
     * the server told as well, and a null account never matches.
     */
    public void handleDownCrowdedMic(int mic, String account) {

        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }
        updateByPos(mic, 0);

        if (Objects.equals(account, String.valueOf(AuthModel.get().getCurrentUid()))) {
            GiftValueModel.get().downMic(mic, String.valueOf(AuthModel.get().getCurrentUid()))
                    .subscribe();
        }

    }

    public void requestDownMic(int mic, String account) {

        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }
        // Skips empty accounts and, in leave mode, the room owner. Long.parseLong throws
        // NumberFormatException on a non-numeric account, while requestUpMic uses
        // AccountUtils.parseLong instead.
        if (TextUtils.isEmpty(account) ||
                AvRoomDataManager.get().isLeaveModeRoomOwner(Long.parseLong(account))) {
            return;
        }

        // The server reply is subscribed to but not read here. The seat's local value is left as
        // it is.
        GiftValueModel.get()
                .downMic(mic, account)
                .subscribe();
    }

    public void requestUpMic(int mic, String account) {

        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            return;
        }

        GiftValueModel.get()
                .upMic(AccountUtils.parseLong(account), mic)
                .subscribe();
    }

    /**
     * 发送房间魅力值信息
     * @param roomGiftValue
     */
    public void sendRoomGiftValueMsg(RoomGiftValue roomGiftValue) {

        // The message goes to the current room id, and a failure is only logged.
        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }

        RoomGiftValueAttachment attachment = new RoomGiftValueAttachment();
        attachment.setRoomGiftValue(roomGiftValue);
        ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(AvRoomDataManager.get().getRoomId()), attachment);

        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, new CallBack<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage roomMsg) {

            }

            @Override
            public void onFail(int code, String error) {
                Logger.e("onFail, " + code + ", " + error);
            }
        });
    }

    /**
     * 更新房间内所有人的魅力值显示
     * @param gitValueVos
     */
    private void updateAllMicGiftValue(List<IndexGiftValue> gitValueVos) {

        // Unlike updateAllMicGiftValueByMsg, this skips seats that have no GiftValueData rather
        // than creating one. It also zeroes empty seats and does not touch the time version.
        if (CollectionUtils.isEmpty(gitValueVos)) {
            return;
        }

        LongSparseArray<Long> lsaMic = new LongSparseArray<>();

        for (IndexGiftValue indexGv : gitValueVos) {
            // If a uid appears twice in the list, the later entry wins.
            lsaMic.put(indexGv.getUid(), indexGv.getGiftValue());
        }

        SparseArray<RoomQueueInfo> micArray = AvRoomDataManager.get().mMicQueueMemberMap;
        if (micArray == null) {
            return;
        }
        for (int i = 0; i < micArray.size(); i++) {

            RoomQueueInfo roomQueueInfo = micArray.valueAt(i);
            // The seat's key in the map is its mic position. Position -1 has its own handling
            // below.
            int mic = micArray.keyAt(i);

            if (roomQueueInfo == null) {
                continue;
            }

            GiftValueData giftValueData = roomQueueInfo.giftValueData;
            if (giftValueData == null) {
                continue;
            }

            // For an empty seat, seat -1 in leave mode shows the room owner's value and every
            // other seat drops to 0. With a map of {roomUid: 300}, seat -1 gets 300.
            if (roomQueueInfo.mChatRoomMember == null) {
                if (mic == -1 && AvRoomDataManager.get().isLeaveMode) {
                    long value = lsaMic.get(AvRoomDataManager.get().getRoomUid(), 0L);
                    giftValueData.updateValue(value);
                } else {
                    giftValueData.updateValue(0);
                }
                continue;
            }

            //account
            String account = roomQueueInfo.mChatRoomMember.getAccount();
            long uid = AccountUtils.parseLong(account);

            // A seated user missing from the list gets 0. With a map of {7: 120}, seat user 7 gets
            // 120 and user 8 gets 0.
            long value = lsaMic.get(uid, 0L);
            giftValueData.updateValue(value);
        }
    }

    //根据房间魅力值消息更新所有麦位的魅力值
    public void updateAllMicGiftValueByMsg(RoomGiftValue roomGiftValue) {

        // A null snapshot, an empty list or a missing seat map leaves both the seats and the time
        // version unchanged.
        if (roomGiftValue == null) {
            return;
        }

        final List<IndexGiftValue> gitValueVos = roomGiftValue.getGiftValueVos();
        if (CollectionUtils.isEmpty(gitValueVos)) {
            return;
        }

        SparseArray<RoomQueueInfo> micArray = AvRoomDataManager.get().mMicQueueMemberMap;
        if (micArray == null) {
            return;
        }

        // Stores the snapshot's time as the current version with no comparison. Callers that need
        // ordering compare before calling.
        GiftValueModel.get().setCurrentTimeVersion(roomGiftValue.getCurrentTime());

        LongSparseArray<Long> lsaMic = new LongSparseArray<>();

        for (IndexGiftValue indexGv : gitValueVos) {
            lsaMic.put(indexGv.getUid(), indexGv.getGiftValue());
        }

        for (int i = 0; i < micArray.size(); i++) {

            RoomQueueInfo roomQueueInfo = micArray.valueAt(i);
            if (roomQueueInfo ==null ) {
                continue;
            }

            int mic = micArray.keyAt(i);


            ChatRoomMember mChatRoomMember = roomQueueInfo.mChatRoomMember;

            // Empty seats are not zeroed here. Missing GiftValueData is created, so every occupied
            // seat ends up with one.
            if (mChatRoomMember != null) {
                String account = mChatRoomMember.getAccount();
                long uid = AccountUtils.parseLong(account);
                if (roomQueueInfo.giftValueData == null) {
                    roomQueueInfo.giftValueData = new GiftValueData();
                }

                long value = lsaMic.get(uid, 0L);
                roomQueueInfo.giftValueData.updateValue(value);
            }

            // In leave mode, seat -1 shows the room owner's value.
            if (mic == -1 && AvRoomDataManager.get().isLeaveMode) {
                if (roomQueueInfo.giftValueData == null) {
                    roomQueueInfo.giftValueData = new GiftValueData();
                }
                long value = lsaMic.get(AvRoomDataManager.get().getRoomUid(), 0L);
                roomQueueInfo.giftValueData.updateValue(value);
            }
        }
    }

    /**
     * Fetches all values and applies them to the seats. RoomGiftValueFilter then passes the result
     * on for broadcast only when force is true.
     */
    @SuppressLint("CheckResult")
    public void updateRoomGiftValue(boolean force) {
        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }

        // doOnSuccess runs before the filter, so the seats update whether or not force is set.
        GiftValueModel.get().getAll()
                .doOnSuccess(new Consumer<RoomGiftValue>() {
                    @Override
                    public void accept(RoomGiftValue roomGiftValue) throws Exception {
                        updateAllMicGiftValueByMsg(roomGiftValue);
                    }
                })
                .filter(new RoomGiftValueFilter(force))
                .toSingle()
                .subscribe(new Consumer<RoomGiftValue>() {
                    @Override
                    public void accept(RoomGiftValue roomGiftValue) throws Exception {
                        sendRoomGiftValueMsg(roomGiftValue);
                    }
                });
    }

    /**
     * 更新单个位置的魅力值
     * @param value
     */
    public void updateByPos(int pos, long value) {
        // Does nothing when the seat is not in the map or has no GiftValueData. It never creates
        // one.
        SparseArray<RoomQueueInfo> micArray = AvRoomDataManager.get().mMicQueueMemberMap;
        if (micArray == null) {
            return;
        }
        RoomQueueInfo roomQueueInfo = micArray.get(pos);
        if (roomQueueInfo == null) {
            return;
        }
        GiftValueData giftValueData =roomQueueInfo.giftValueData;
        if (giftValueData == null) {
            return;
        }
        giftValueData.updateValue(value);
    }

    /**
     * 更新上麦用户魅力值显示
     * @param giftValueModel
     */
    public void updateMicQueueCharm(GiftValueCommonUpdate giftValueModel) {
        if (giftValueModel == null) {
            return;
        }
        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }
        if (AvRoomDataManager.get().mMicQueueMemberMap == null) {
            return;
        }

        final RoomGiftValue roomGiftValue = giftValueModel.getRoomGiftValue();
        if (roomGiftValue == null) {
            return;
        }

        if (CollectionUtils.isEmpty(roomGiftValue.getGiftValueVos())) {
            return;
        }

        // Older snapshots are dropped, but an equal time passes. With version 1000, time 999 is
        // skipped while 1000 and 1001 apply. The block path of updateRoomGiftValue drops equal
        // times as well.
        if (roomGiftValue.getCurrentTime() < GiftValueModel.get().getCurrentTimeVersion()) {
            return;
        }

        GiftValueModel.get().setCurrentTimeVersion(roomGiftValue.getCurrentTime());

        // Goes through updateAllMicGiftValue, so seats without GiftValueData stay without it.
        updateAllMicGiftValue(roomGiftValue.getGiftValueVos());
    }

    /**
     * 刷新房间魅力额缓存
     * @param roomGiftValue block 是否只同步比较新的时间数据
     */
    public void updateRoomGiftValue(RoomGiftValue roomGiftValue, boolean block) {
        if (roomGiftValue == null) {
            return;
        }

        // With block set, only newer times apply: with version 1000, time 1000 is dropped. Without
        // block, any time is accepted, even an older one.
        if (block) {
            if (roomGiftValue.getCurrentTime() <= GiftValueModel.get().getCurrentTimeVersion()) {
                return;
            }
            GiftValueModel.get().setCurrentTimeVersion(roomGiftValue.getCurrentTime());
        } else {
            // updateAllMicGiftValueByMsg sets the version again, unless the list is empty or the
            // seat map is null. The version set here holds in those cases.
            GiftValueModel.get().setCurrentTimeVersion(roomGiftValue.getCurrentTime());
        }

        updateAllMicGiftValueByMsg(roomGiftValue);
    }

    /**
     * 开启魅力值助手，更新用户上麦的总魅力值数据的显示隐藏
     */
    public void openOrCloseGiftValue() {

        // Pushes the room's current show setting to each seat and zeroes its value until the next
        // update. setValue is called directly, so observers are notified even when nothing
        // changed.
        SparseArray<RoomQueueInfo> micArray = AvRoomDataManager.get().mMicQueueMemberMap;
        if (micArray == null) {
            return;
        }
        int mapSize = micArray.size();
        boolean isShow = AvRoomDataManager.get().isShowGiftValue();

        for (int i = 0; i < mapSize; i++) {
            RoomQueueInfo mic = micArray.valueAt(i);

            if (mic == null) {
                continue;
            }
            if (mic.giftValueData != null) {
                mic.giftValueData.getLdShow().setValue(isShow);
                mic.giftValueData.getLdValue().setValue(0L);
            }
        }
    }

}

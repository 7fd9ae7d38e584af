/*
 * Bridges the NetEase NIM SDK to the app's voice-room state and UI. The private constructor
 * registers SDK observers for incoming chat-room messages, kick-outs, chat-room online status,
 * peer messages and custom notifications. Incoming room batches flow through dealChatMessage,
 * which sorts them by notification type or by custom first/second codes. It updates the seat,
 * member and room data held in AvRoomDataManager, then republishes them as RoomEvent objects on
 * one PublishProcessor or as public-screen messages on a PublishSubject. Outgoing helpers build
 * custom attachments and wrap SDK callbacks in RxJava Singles that do nothing until subscribed.
 */
package com.minevo.xchat_android_core.manager;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.util.Entry;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.RoomMicInfo;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.exception.ErrorThrowable;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.im.AntiSpamEvent;
import com.minevo.xchat_android_core.im.MessageListPanelHelper;
import com.minevo.xchat_android_core.im.custom.bean.CarAttachment;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.minevo.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MagicAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MonsterAttackAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MonsterHuntingResultAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MonsterStatusAttachment;
import com.minevo.xchat_android_core.im.custom.bean.NobleAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RoomBoxGiftAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RoomGiftValueAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.minevo.xchat_android_core.level.UserLevelVo;
import com.minevo.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.minevo.xchat_android_core.magic.MagicModel;
import com.minevo.xchat_android_core.monsterhunting.bean.MonsterEvent;
import com.minevo.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.minevo.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.minevo.xchat_android_core.noble.NobleInfo;
import com.minevo.xchat_android_core.noble.NobleUtil;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.room.auction.bean.AuctionInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.exception.AntiSpamHitException;
import com.minevo.xchat_android_core.room.face.DynamicFaceModel;
import com.minevo.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.share.bean.InAppSharingRoomInfo;
import com.minevo.xchat_android_core.share.bean.SessionType;
import com.minevo.xchat_android_core.statistic.LogFactory;
import com.minevo.xchat_android_core.statistic.StatisticManager;
import com.minevo.xchat_android_core.statistic.protocol.LogProtocol;
import com.minevo.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.AntiSpamUtil;
import com.minevo.xchat_android_core.utils.ExtensionUtils;
import com.minevo.xchat_android_core.utils.SharedPreferenceUtils;
import com.minevo.xchat_android_library.net.http.callback.CallBack;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.LogUtil;
import com.minevo.xchat_android_library.utils.log.LogUtils;
import com.minevo.xchat_android_library.utils.NetworkUtils;
import com.minevo.xchat_android_library.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

/**
 * Process-wide singleton; every UI-facing signal leaves through the lazily created processors
 * below. They are PublishProcessor and PublishSubject instances, which do not replay, so a
 * subscriber only sees events published after it subscribes.
 */
public final class IMNetEaseManager {

    private static final String TAG = "IMNetEaseManager";

    /**
     * Assigned as the last constructor step, after the SDK observers are registered; joinAvRoom
     * uses it to report room entry and the kick-out observer uses it to report leaving.
     */
    private final AvRoomModel model;

    /**
     * Copy of the current user's seat taken when the chat room goes UNLOGIN or NET_BROKEN while on
     * a mic, and published as event 24 on the next LOGINED status. This class only writes it and
     * never clears it, so a later re-login replays the last snapshot taken.
     */
    public RoomQueueInfo mCacheRoomQueueInfo;
    public static final String ROOM_INTRO_TAG = "[房间介绍]";
    public static final String ROOM_ENTER_DAY = "current_day_room_id";
    /**
     * Each processor field stays null until its getter first runs; creation is guarded by the
     * class lock so concurrent first callers share one instance.
     */
    private PublishProcessor<MonsterEvent> monsterEventPublishProcessor;
    private PublishProcessor<RoomEvent> roomProcessor;
    /**
     * Carries public-screen messages that passed the close-screen and checkNoNeedMsg rules in
     * addMessages, or were pushed directly by addCloseScreenMessages.
     */
    private PublishSubject<ChatRoomMessage> msgProcessor;
    /**
     * 处理好友相关事件
     */
    private PublishProcessor<RelationShipEvent> relationShipProcessor;

    /**
     * Holder idiom: INSTANCE is built when Helper is first initialised, which the JVM does once
     * and lazily on the first get() call, so the SDK observer registration in the constructor runs
     * exactly then.
     */
    private final static class Helper {
        private final static IMNetEaseManager INSTANCE = new IMNetEaseManager();
    }

    public static IMNetEaseManager get() {
        return Helper.INSTANCE;
    }

    /**
     * Observers go in before the model field is set; no code in this class unregisters them, so
     * they stay attached for as long as the singleton exists.
     */
    private IMNetEaseManager() {
        registerInComingRoomMessage();
        registerKickoutEvent();
        registerOnlineStatusChange();
        registerServerMessage();
        observeCustomNotification();
        model = new AvRoomModel();
    }

    /**
     * 监听自定义通知
     */
    private void observeCustomNotification() {
        // Custom notifications carry a JSON body whose integer "first" field alone selects
        // behaviour; values other than 5 and 45 are dropped.
        NIMClient.getService(MsgServiceObserve.class)
                .observeCustomNotification(notification -> {
                    JSONObject parsedCustomEvent = JSON.parseObject(notification.getContent());
                    // When parsing yields null the handler stops before reading any field.
                    if(parsedCustomEvent == null) {
                        return;
                    }
                    LogUtils.log(TAG, "observeCustomNotification:" + parsedCustomEvent.toJSONString());
                    //取出自定义消息
                    int first = parsedCustomEvent.getIntValue("first");
                    parsedCustomEvent.getIntValue("second");
                    // first 5 carries a wallet snapshot under "data" that is stored and announced
                    // three ways; first 45 only asks UserModel to refresh the current user, with
                    // the result discarded.
                    if(first > 0){ //这是自定义消息
                        if (first == 5) {
                            JSONObject dataJSONObject = (JSONObject) parsedCustomEvent.get("data");
                            // The wallet is rebuilt from the notification rather than merged with
                            // the old one; getIntValue and getDoubleValue turn absent keys into 0.
                            WalletInfo walletInfo = new WalletInfo();
                            walletInfo.setUid(dataJSONObject.getLong("uid"));
                            walletInfo.setDepositNum(dataJSONObject.getIntValue("depositNum"));
                            walletInfo.setDiamondNum(dataJSONObject.getLong("diamondNum"));
                            walletInfo.setGoldNum(dataJSONObject.getIntValue("goldNum"));
                            walletInfo.nobleGoldNum = dataJSONObject.getDoubleValue("nobleGoldNum");
                            walletInfo.chargeGoldNum = dataJSONObject.getDoubleValue("chargeGoldNum");
                            //刷新钱包
                            PayModel.get().setWalletInfo(walletInfo);
                            get().getChatRoomEventObservable().onNext(new RoomEvent()
                                    .setEvent(37)
                                    .setWalletInfo(walletInfo));
                            // Posted after PayModel is updated and the RoomEvent is published, so
                            // both room-event subscribers and EventBus listeners find the new
                            // wallet already stored.
                            EventBus.getDefault().post(new UpdateWalletInfoEvent());
                        } else if (first == 45) {
                            // 更新用户信息
                            UserModel.get().updateCurrentUserInfo()
                                    .subscribe();
                        }
                    }
                }, true);
    }

    /**
     * Static shortcut so other classes can publish a RoomEvent without holding the singleton.
     */
    public static void postRoomEvent(RoomEvent event) {
        get().getChatRoomEventObservable().onNext(event);
    }

    /**
     * 获取事件发布者
     *
     * @return
     */
    public PublishProcessor<RoomEvent> getChatRoomEventObservable() {
        // Double-checked creation on the IMNetEaseManager class monitor; the outer check skips
        // locking once the processor exists.
        if (roomProcessor == null) {
            synchronized (IMNetEaseManager.class) {
                if (roomProcessor == null) {

                    roomProcessor = PublishProcessor.create();
                    roomProcessor.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
                }
            }
        }
        // Callers both publish and subscribe on this one object, so every RoomEvent in this class
        // travels one stream, told apart only by its event code.
        return roomProcessor;
    }

    /**
     * 获取播报消息的发布者
     */
    private PublishSubject<ChatRoomMessage> getChatRoomMsgPublisher() {
        // Same double-checked pattern as the room processor; the subject stays private and is
        // exposed only through getChatRoomMsgFlowable.
        if (msgProcessor == null) {
            synchronized (IMNetEaseManager.class) {
                if (msgProcessor == null) {
                    msgProcessor = PublishSubject.create();
                    msgProcessor.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
                }
            }
        }
        return msgProcessor;
    }


    /**
     * 获取播报消息的观察者
     */
    public Flowable<ChatRoomMessage> getChatRoomMsgFlowable() {
        // Each call builds a new Flowable chain over the one subject. BUFFER queues bursts for
        // slow consumers instead of signalling a backpressure error, share() lets subscribers of
        // this returned Flowable reuse one upstream subscription, and items arrive on the main
        // thread.
        return getChatRoomMsgPublisher()
                .toFlowable(BackpressureStrategy.BUFFER).share()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取新的用于消息通知的发布者
     */
    public PublishProcessor<RelationShipEvent> getRelationShipEventObservable() {
        // Lazy creation under the same class lock; nothing in this class publishes to it, so its
        // events come from other callers.
        if (relationShipProcessor == null) {
            synchronized (IMNetEaseManager.class) {
                if (relationShipProcessor == null) {
                    relationShipProcessor = PublishProcessor.create();
                    relationShipProcessor.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
                }
            }
        }
        return relationShipProcessor;
    }

    /**
     * Same lazy pattern for monster events; this class only creates it and hands it out.
     */
    public PublishProcessor<MonsterEvent> getMonsterEventPublishProcessor() {
        if (monsterEventPublishProcessor == null) {
            synchronized (IMNetEaseManager.class) {
                if (monsterEventPublishProcessor == null) {
                    monsterEventPublishProcessor = PublishProcessor.create();
                    monsterEventPublishProcessor.subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread());
                }
            }
        }
        return monsterEventPublishProcessor;
    }


    /**
     * 向UI通知房间内情况(播报类)
     *
     * @param ChatRoomMessage
     */
    private void noticeReceiverMessage(ChatRoomMessage ChatRoomMessage) {
        // Only addMessages and addCloseScreenMessages reach this, so every public-screen message
        // has either passed their filters or deliberately skipped them.
        getChatRoomMsgPublisher().onNext(ChatRoomMessage);
    }

    /**
     * 向UI即时通知消息
     *
     * @param ChatRoomMessage
     */
    private void noticeReceiverMessageImmediately(ChatRoomMessage ChatRoomMessage) {
        // Sends the message as event 3 on the room processor instead of the public-screen subject;
        // noticeUpdateRoomInfo reuses event 3 but sets a custom attachment in place of a message.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(3).setChatRoomMessage(ChatRoomMessage));
    }

    /**
     * 向UI通知带消息的房间事件
     */
    private void noticeRoomEvent(ChatRoomMessage message, int event) {
        // Generic path used by dealChatMessage to tag a message with an event code chosen per
        // first/second pair, for example 63 for first 46 with second 461.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(event).setChatRoomMessage(message));
    }

    /**
     * 向UI通知房间内进房消息变化
     */
    private void noticeEnterMessages() {
        // Carries only event code 1 and no payload; joinAvRoom publishes it before any room check.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(1));
    }

    /**
     * 向UI通知请求上麦成功
     *
     * @param micPosition
     */
    private void noticeInviteUpMic(int micPosition, String account) {
        // Called only when the invite target uid equals the current user, so each client raises it
        // for itself alone.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(5).setAccount(account).setMicPosition(micPosition));
    }

    /**
     * 向UI通知被踢下麦
     *
     * @param micPosition
     */
    private void noticeKickDownMic(int micPosition) {
        // The position comes from AvRoomDataManager for the current user, looked up at the moment
        // the kick message arrives.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(4).setMicPosition(micPosition));
    }

    /**
     * 向UI通知麦位状态变化
     *
     * @param micPosition
     */
    private void noticeMicPosStateChange(int micPosition, RoomQueueInfo roomQueueInfo) {
        // Callers pass the SDK position plus one, so a RoomMicInfo position 0 arrives here as 1.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(7)
                .setMicPosition(micPosition).setRoomQueueInfo(roomQueueInfo));
    }

    /**
     * 向UI通知上麦成功
     *
     * @param micPosition
     */
    private void noticeUpMic(int micPosition, String account) {
        // Published after the seat already holds the new member, so subscribers reading the seat
        // map see the update.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(9).setMicPosition(micPosition).setAccount(account));
    }

    /**
     * 向UI通知下麦成功
     *
     * @param micPosition
     */
    private void noticeDownMic(String micPosition, String account) {
        // Seat keys arrive as strings from queue notifications or as SparseArray keys. Parsing "3"
        // yields 3, while a non-numeric key prints a stack trace and returns before either the
        // event or the contribution update.
        int micPositionInt;
        try {
            micPositionInt = Integer.parseInt(micPosition);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Event 6 goes out before GiftValueMrg is told, and both use the parsed position.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(6)
                .setAccount(account).setMicPosition(micPositionInt));
        //最大贡献榜
        GiftValueMrg.get().handleDownMic(micPositionInt, account);
    }

    /**
     * 向UI通知强制下麦成功
     *
     * @param micPosition
     */
    private void noticeDownCrowdedMic(int micPosition, String account) {
        // Fired when another account takes an occupied seat; the displaced account and seat reach
        // subscribers as event 25 and then GiftValueMrg.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(25)
                .setMicPosition(micPosition).setAccount(account));
        //最大贡献榜
        GiftValueMrg.get().handleDownCrowdedMic(micPosition, account);
    }


    /**
     * 向UI通知房间信息变化
     */
    private void noticeRoomInfoUpdate(RoomInfo roomInfo) {
        // Called after mCurrentRoomInfo was replaced, so the event carries the same object now
        // stored in AvRoomDataManager.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(10)
                .setRoomInfo(roomInfo));
    }

    /**
     * 向UI通知房间内踢出某人
     *
     * @param ChatRoomKickOutEvent 踢出某人信息
     */
    public void noticeKickOutChatMember(ChatRoomKickOutEvent ChatRoomKickOutEvent, String account) {
        // Public so callers outside this class can raise the same event 2; the kick-out observer
        // passes the account read from the SDK extension, which may be null.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(2)
                .setReason(ChatRoomKickOutEvent).setAccount(account));
    }

    /**
     * 房间内拉黑
     */
    private void noticeChatMemberBlackAdd(String account) {
        // Event 8 with only the blacklisted account; the local member lists are not touched here.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(8).setAccount(account));
    }

    /**
     * 房间管理员变化
     */
    public void noticeManagerChange(boolean add, String account) {
        // Adding selects 11 and removal 12, each with the affected account; removing account "42"
        // publishes event 12 with account "42".
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(add ? 11 : 12).setAccount(account));
    }

    /**
     * 房间管理员变化 用于刷新列表页面
     */
    public void noticeManagerChange() {
        // Same code 11 as an admin addition but with no account, for subscribers that only need to
        // reload the list.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(11));
    }

    /**
     * 房间内成员进来离开
     */
    private void noticeRoomMemberChange(boolean isIn, String account) {
        // Entry maps to 22 and exit to 23; in this class only chatRoomMemberExit calls it, with
        // false.
        getChatRoomEventObservable().onNext(new RoomEvent().setAccount(account).setEvent(isIn ? 22 : 23));
    }

    /**
     * 麦序成员信息更新
     */
    private void noticeQueueMemberInfoUpdate() {
        // No payload: subscribers read the updated extension back from AvRoomDataManager.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(32));
    }

    /**
     * 更新房间的状态
     */
    private void noticeUpdateRoomInfo(CustomAttachment attachment) {
        // Room-setting changes that dealChatMessage does not handle itself land here as event 3
        // with the raw attachment.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(3).setCustomAttachment(attachment));
    }

    /**
     * 通知用户进入公屏僧人的信息
     */
    private void noticeNobleMemberIn(NobleAttachment attachment) {
        // Event 30 carries the noble attachment, whose nobleInfo may have been filled in from the
        // sender's remote extension.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(30)
                .setRoomNobleMsgAttachment(attachment));
    }

    /**
     * 通知用户开通爵位信息
     */
    private void noticeOpenNoble(NobleAttachment attachment) {
        // Event 31 is reached only for second 142 when NobleUtil asks for the opening effect at
        // that level.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(31)
                .setRoomNobleMsgAttachment(attachment));
    }

    /**
     * 通知用户进入座驾信息
     */
    private void noticeCarMemberIn(CarAttachment attachment) {
        // Only second 159 car messages reach this.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(33)
                .setRoomCarMsgAttachment(attachment));
    }

    /**
     * 通知收到单体魔法
     */
    private void noticeReceivedSingleMagic(MagicAttachment attachment) {
        // Unwraps the received-magic payload so subscribers never handle the attachment itself.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(39)
                .setMagicReceivedInfo(attachment.getMagicReceivedInfo()));
    }

    /**
     * 通知收到群体魔法
     */
    private void noticeReceivedAllMicMagic(MagicAllMicAttachment attachment) {
        // Same unwrapping for the all-seat magic payload, under event 40.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(40)
                .setMultiMagicReceivedInfo(attachment.getMultiMagicReceivedInfo()));
    }

    /**
     * 通知收到踢出房间提示消息
     */
    private void noticeReceivedKickRoom(RoomQueueMsgAttachment attachment) {
        // Passes the whole queue attachment, with uid, handler and nicknames, under code 40.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(40)
                .setQueueMsgAttachment(attachment));
    }

    /**
     * 通知用户拉黑某人
     */
    private void noticeReceivedAddBlack(RoomQueueMsgAttachment attachment) {
        // Same payload shape as the kick case, reached for first 18 with second 182.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(40)
                .setQueueMsgAttachment(attachment));
    }

    /**
     * 通知收到拍卖活动开始
     */
    private void noticeAuctionStart(AuctionInfo auctionInfo) {
        // Code 17 with auction info; codes 18 and 19 below follow the same shape for finish and
        // update.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(17)
                .setAuctionInfo(auctionInfo));
    }

    /**
     * 通知收到拍卖活动结束
     */
    private void noticeAuctionFinish(AuctionInfo auctionInfo) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(18)
                .setAuctionInfo(auctionInfo));
    }

    /**
     * 通知收到拍卖活动更新
     */
    private void noticeAuctionUpdate(AuctionInfo auctionInfo) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(19)
                .setAuctionInfo(auctionInfo));
    }

    /**
     * 通知收到怪物信息
     */
    private void noticeReceivedMonsterStatus(MonsterStatusAttachment monsterStatusAttachment) {
        // Reached for first 17 with second 171 or 172; checkNoNeedMsg keeps 172 off the public
        // screen while this event still fires.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(43)
                .setMonsterStatusAttachment(monsterStatusAttachment));
    }

    /**
     * 通知收到怪物信息
     */
    private void noticeReceivedMonsterResult(MonsterHuntingResultAttachment monsterAttackAttachment) {
        // Code 44 with the whole hunting-result attachment.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(44)
                .setMonsterHuntingResultAttachment(monsterAttackAttachment));
    }

    /**
     * 通知收到怪物攻击Receive
     */
    private void noticeReceivedMonsterHuntingAttack(MonsterAttackAttachment monsterAttackAttachment) {
        // Only the attack payload is forwarded, under code 41.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(41)
                .setMonsterAttackReceiveInfo(monsterAttackAttachment.getMonsterAttackReceiveInfo()));
    }

    /**
     * 通知收到怪物奖励
     */
    private void noticeReceivedMonsterAward(MonsterAwardAttachment monsterAwardAttachment) {
        // Shares code 41 with the attack event but fills the award attachment field instead;
        // reached from first 17 or first 19 with second 191.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(41)
                .setMonsterAwardAttachment(monsterAwardAttachment));
    }

    /**
     * 在房间内消息变化（需要在房间内进行处理的消息类型）
     *
     * @param messages
     */
    private void dealChatMessage(List<ChatRoomMessage> messages) {

        // The flags and lists batch gift and dynamic-face messages so GiftModel and
        // DynamicFaceModel each get one call per SDK batch after the loop, not one per message.
        boolean isDynamicFace = false;
        boolean isGift = false;
        // 礼物消息列表
        List<ChatRoomMessage> receivedMessages = new ArrayList<>();
        // 动态表情消息列表
        List<ChatRoomMessage> faceMessages = new ArrayList<>();

        for (ChatRoomMessage message : messages) {
            // Messages from the public chat hall or another room are skipped; the filter may also
            // leave that other room as a side effect.
            if (filterAnotherChatRoom(message)) {
                continue;
            }

            // SDK notifications carry a NotificationAttachment; the types below change local room
            // state before anything is published.
            if (message.getMsgType() == MsgTypeEnum.notification) { //系统通知类
                NotificationAttachment attachment = (NotificationAttachment) message.getAttachment();
                if (attachment == null) continue;

                if (attachment.getType() == NotificationType.ChatRoomQueueChange) { //麦序变化
                    chatRoomQueueChangeNotice(message);
                } else if (attachment.getType() == NotificationType.ChatRoomInfoUpdated) { //房间信息变化
                    chatRoomInfoUpdate(message);
                } else if (attachment.getType() == NotificationType.ChatRoomMemberIn) { //有人进入房间

                    // Runs before chatRoomMemberIn, so when the current user is the entrant the
                    // room introduction tip is published ahead of their own enter message.
                    sendDescMessage(message);
                    // Only the first target account is handled, so a notification listing several
                    // accounts affects one member.
                    chatRoomMemberIn(((ChatRoomNotificationAttachment) attachment).getTargets().get(0), message);
                } else if (attachment.getType() == NotificationType.ChatRoomMemberExit) { //有人离开房间
                    chatRoomMemberExit(((ChatRoomNotificationAttachment) attachment).getTargets().get(0));
                } else if (attachment.getType() == NotificationType.ChatRoomManagerAdd) { //增加管理员
                    addManagerMember(((ChatRoomNotificationAttachment) attachment).getTargets().get(0));
                } else if (attachment.getType() == NotificationType.ChatRoomManagerRemove) { //移除管理员
                    removeManagerMember(((ChatRoomNotificationAttachment) attachment).getTargets().get(0));
                } else if (attachment.getType() == NotificationType.ChatRoomMemberBlackAdd) { //房间内拉黑成员
                    noticeChatMemberBlackAdd(((ChatRoomNotificationAttachment) attachment).getTargets().get(0));
                } else if (attachment.getType() == NotificationType.ChatRoomMyRoomRoleUpdated) {
                    Map<String, Object> extension = null;
                    ChatRoomMessageExtension chatRoomMessageExtension = message.getChatRoomMessageExtension();
                    if (attachment instanceof ChatRoomQueueChangeAttachment) {
                        extension = ((ChatRoomQueueChangeAttachment) attachment).getExtension();
                    }
                    if (extension == null && chatRoomMessageExtension != null) {
                        extension = chatRoomMessageExtension.getSenderExtension();
                    }
                    if (extension != null) {
                        // The sender's queue member extension is replaced through
                        // AvRoomDataManager, then event 32 tells subscribers to re-read it.
                        AvRoomDataManager.get().updateQueueChatRoomMemberExtension(message.getFromAccount(), extension);
                        noticeQueueMemberInfoUpdate();
                    }
                }

            } else if (message.getMsgType() == MsgTypeEnum.custom) { //自定义消息类
                MsgAttachment attachment = message.getAttachment();
                // Custom messages with no attachment are skipped before the cast below.
                if (attachment == null) {
                    continue;
                }

                CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                //加入自定义消息
                if (customAttachment.getFirst() == 1 || customAttachment.getFirst() == 3
                        || customAttachment.getFirst() == 2 || customAttachment.getFirst() == 16
                        || customAttachment.getFirst() == 12 || customAttachment.getFirst() == 18
                        || customAttachment.getFirst() == 44 || customAttachment.getFirst() == 17) {
                    // first values 1, 2, 3, 12, 16, 17, 18 and 44 always reach the public screen
                    // in addition to any handling below; a first 3 gift is shown here and also
                    // batched for GiftModel.
                    addMessages(message);
                }
                Logger.i("自定义消息:" + customAttachment);
                //分类信息解析
                int second = customAttachment.getSecond();
                int first = customAttachment.getFirst();
                // Gifts with first 3 or 12 are only collected here; GiftModel processes them
                // together after the loop.
                if (first == 3 || first == 12) { //礼物消息
                    isGift = true;
                    receivedMessages.add(message);
                } else if (first == 42) { //房间礼物值
                    // The room gift value is applied only when second is 421, the attachment has
                    // the right type and it carries a value.
                    if (second == 421 && message.getAttachment() instanceof RoomGiftValueAttachment) {
                        RoomGiftValueAttachment giftValueAttachment = (RoomGiftValueAttachment) message.getAttachment();
                        if (giftValueAttachment.getRoomGiftValue() != null) {
                            GiftValueMrg.get().updateRoomGiftValue(giftValueAttachment.getRoomGiftValue(), true);
                        }
                    }
                } else if (first == 46) {
                    // first 46: seconds 461 and 462 become event 63 without screen display, 465
                    // goes only to the screen, other seconds are ignored.
                    if (second == 461 || second == 462) {
                        noticeRoomEvent(message, 63);
                    } else if (second == 465) {
                        addMessages(message);
                    }
                } else if (first == 8) { //邀请上麦/踢下麦
                    // first 8 messages are cast straight to RoomQueueMsgAttachment; its uid field
                    // is a string, so it is compared with the current uid's text form.
                    RoomQueueMsgAttachment queueMsgAttachment = (RoomQueueMsgAttachment) attachment;
                    long currentUid = AuthModel.get().getCurrentUid();
                    if (customAttachment.getSecond() == 81) {
                        // An invite (81) only matters to the invited user; every other receiver
                        // drops it silently.
                        if (Objects.equals(queueMsgAttachment.uid, String.valueOf(currentUid))) {
                            noticeInviteUpMic(queueMsgAttachment.micPosition, queueMsgAttachment.uid);
                        }
                    } else if (customAttachment.getSecond() == 82) {
                        // For a kick (82) the kicked user gets event 4 with their seat position,
                        // and every receiver shows the message unless checkNoNeedMsg drops it for
                        // an empty target nick.
                        if (Objects.equals(queueMsgAttachment.uid, String.valueOf(currentUid))) {
                            int micPosition = AvRoomDataManager.get().getMicPosition(currentUid);
                            noticeKickDownMic(micPosition);
                        }
                        addMessages(message);
                    }
                } else if (first == 9) {
                    // Dynamic faces are collected and handed to DynamicFaceModel in one call after
                    // the loop.
                    isDynamicFace = true;
                    faceMessages.add(message);
                } else if (first == 25) {
                    // first 25 mapping: 251 gives event 45 only, 252 screen plus 46, 253 screen
                    // plus 48, 254 screen plus 45; other seconds are ignored.
                    if (second == 251) {
                        noticeRoomEvent(message, 45);
                    } else if (second == 252) {
                        addMessages(message);
                        noticeRoomEvent(message, 46);
                    } else if (second == 253) {
                        addMessages(message);
                        noticeRoomEvent(message, 48);
                    } else if (second == 254) {
                        addMessages(message);
                        noticeRoomEvent(message, 45);
                    }
                } else if (first == 14) { //僧人
                    NobleAttachment nobleAttachment = (NobleAttachment) attachment;
                    // The attachment's nobleInfo is preferred; when absent it is rebuilt from the
                    // remote extension entry keyed by the sender account.
                    NobleInfo nobleInfo = nobleAttachment.nobleInfo;

                    Map<String, Object> remoteExtension = message.getRemoteExtension();
                    if (nobleInfo == null && remoteExtension != null) {
                        Map fromAccountExtension = (Map) remoteExtension.get(message.getFromAccount());
                        nobleInfo = new NobleInfo(fromAccountExtension);
                    }
                    // Without noble info the message is skipped, so neither a screen entry nor a
                    // noble event is produced.
                    if (nobleInfo == null) continue;

                    // The resolved info is written back so later consumers of the same attachment
                    // see it.
                    nobleAttachment.nobleInfo = nobleInfo;
                    // Seconds 142 and 143 go to the screen immediately as event 3; 141 becomes
                    // event 30, and 142 may also become event 31 depending on the level.
                    if (second == 142 || second == 143) {
                        addMessagesImmediately(message); //爵位续费需要通知到大厅
                    }
                    if (second == 141) { //开通爵位，进入播报
                        //用户进入公屏僧人的信息
                        noticeNobleMemberIn(nobleAttachment);
                    } else if (second == 142 && NobleUtil.needShowSvgaOpenEffect(nobleInfo.getLevel())) { //开通爵位，进入播报
                        noticeOpenNoble(nobleAttachment);
                    }
                } else if (first == 15) { //座驾
                    CarAttachment carAttachment = (CarAttachment) attachment;
                    // Only second 159 is acted on; other first 15 seconds are dropped.
                    if (second == 159) {
                        // 座驾播报
                        noticeCarMemberIn(carAttachment);
                    }
                } else if (first == 16) {
                    // Every first 16 message triggers a magic list load whose result is discarded,
                    // then the single or all-seat event, then MagicModel's gift-value handling
                    // whatever the second.
                    MagicModel.get().getLocalMagicList().subscribe();
                    if (second == 161) { //单体魔法
                        noticeReceivedSingleMagic((MagicAttachment) attachment);
                    } else if (second == 162) { //群体魔法
                        noticeReceivedAllMicMagic((MagicAllMicAttachment) attachment);
                    }
                    //魔法
                    MagicModel.get().handleMagicGiftValue(customAttachment);

                } else if (first == 17) {
                    // first 17 is also in the screen list above, where checkNoNeedMsg drops
                    // seconds 172 and 174 and early 171 status messages; the switch below raises
                    // the matching event for each second.
                    switch (second) {
                        case 171:
                        case 172: {
                            MonsterStatusAttachment monsterStatusAttachment = (MonsterStatusAttachment)
                                    attachment;
                            Log.e(TAG, "dealChatMessage: " + monsterStatusAttachment);
                            noticeReceivedMonsterStatus(monsterStatusAttachment);
                            break;
                        }
                        case 173: {
                            MonsterHuntingResultAttachment monsterAttackAttachment =
                                    (MonsterHuntingResultAttachment) attachment;
                            Log.e(TAG, "dealChatMessage: " + monsterAttackAttachment);
                            noticeReceivedMonsterResult(monsterAttackAttachment);
                            break;
                        }
                        case 174: {
                            MonsterAttackAttachment monsterAttackAttachment = (MonsterAttackAttachment)
                                    attachment;
                            noticeReceivedMonsterHuntingAttack(monsterAttackAttachment);
                            break;
                        }
                        // 191 under first 17 gets the same award handling as first 19 with second
                        // 191 further down.
                        case 191: {
                            MonsterAwardAttachment monsterAwardAttachment = (MonsterAwardAttachment)
                                    attachment;
                            noticeReceivedMonsterAward(monsterAwardAttachment);
                            break;
                        }
                        default:
                    }
                } else if (first == 18) {
                    // Seconds 181 and 182 are forwarded as queue attachments; since first 18 is in
                    // the screen list, these are also displayed unless their target nick is empty.
                    if (second == 181) {
                        noticeReceivedKickRoom((RoomQueueMsgAttachment) attachment);
                    } else if (second == 182) {
                        noticeReceivedAddBlack((RoomQueueMsgAttachment) attachment);
                    }
                } else if (first == 19) {
                    if (second == 191) {
                        noticeReceivedMonsterAward((MonsterAwardAttachment) attachment);
                    }
                } else if (first == 20) { //房间信息变更
                    // Worked cases for first 20: 202 is shown only when the current room's audio
                    // quality is 2, otherwise it falls through to event 3; 201 never reaches event
                    // 3; 203 and any other second become event 3 with the attachment.
                    if (second == 202 && AvRoomDataManager.get().mCurrentRoomInfo != null
                            && AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 2) {
                        addMessages(message);
                    } else if (second == 201) { //房间礼物特效变化
                        // When gift effects are off locally, a tip built here is shown instead of
                        // the received message.
                        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
                            ChatRoomMessage tipMessage = ChatRoomMessageBuilder.createTipMessage("礼物特效");
                            tipMessage.setContent("礼物特效");
                            addMessages(tipMessage);
                        }
                    } else {
                        noticeUpdateRoomInfo(customAttachment);
                    }
                } else if (first == 26) {
                    // first 26 mapping: 261 and 265 act only when the attachment uid equals the
                    // current user, 262 and 263 are screen only, 264, 267 and 269 are screen plus
                    // events 49, 60 and 62, and 268 is event 61 only.
                    switch (second) {
                        case 261:
                            if (AuthModel.get().getCurrentUid() ==
                                    ((RoomBoxPrizeAttachment) message.getAttachment()).getUid()) {
                                addMessages(message);
                            }
                            break;
                        case 262:
                        case 263:
                            addMessages(message);
                            break;
                        case 264:
                            addMessages(message);
                            noticeRoomEvent(message, 49);
                            break;
                        case 265:
                            if (AuthModel.get().getCurrentUid() ==
                                    ((RoomBoxGiftAttachment) message.getAttachment()).getUid()) {
                                //中奖人显示礼物特效
                                noticeRoomEvent(message, 50);
                            }
                            break;
                        case 266:
                            // 266 counts as a gift too: it is batched for GiftModel and also shown
                            // on the screen.
                            receivedMessages.add(message);
                            addMessages(message);
                            isGift = true;
                            break;
                        case 267:
                            addMessages(message);
                            noticeRoomEvent(message, 60);
                            break;
                        case 268:
                            noticeRoomEvent(message, 61);
                            break;
                        case 269:
                            addMessages(message);
                            noticeRoomEvent(message, 62);
                            break;
                        default:
                    }

                }

            } else if (message.getMsgType() == MsgTypeEnum.text) {
                // Plain text messages go to the screen, subject to the close-screen rule in
                // addMessages.
                addMessages(message);
            }
        }

        // Each model is called only if at least one message of its kind was seen, and then with
        // the whole collected list in arrival order.
        if (isDynamicFace) {
            DynamicFaceModel.get().onReceiveChatRoomMessages(faceMessages);
        }
        if (isGift) {
            GiftModel.get().onReceiveChatRoomMessages(receivedMessages);
        }

    }


    /**
     * Returns true for messages that must stay off the public screen: null, and certain custom
     * seconds. Only the second code is checked, so any custom message with second 174 is dropped
     * whatever its first value.
     */
    private boolean checkNoNeedMsg(ChatRoomMessage message) {
        if (message == null) {
            return true;
        }
        if (message.getMsgType() == MsgTypeEnum.custom) { // 自定义消息
            CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
            if (customAttachment.getSecond() == 174
                    || customAttachment.getSecond() == 172) {
                return true;
            } else if (customAttachment.getSecond() == 171) {
                MonsterProtocol.DataBean monsterDataBean = ((MonsterStatusAttachment) customAttachment).getDataBean();
                // A monster status (171) is hidden while status is 1 and more than 15 seconds
                // remain before appearance: 20 seconds hides it, 10 seconds shows it.
                if (monsterDataBean.getMonsterStatus() == 1 && monsterDataBean.getBeforeAppearSeconds() > 15) {
                    return true;
                }
            }
            if (customAttachment.getSecond() == 82
                    || customAttachment.getSecond() == 181
                    || customAttachment.getSecond() == 182) {
                String targetNick = ((RoomQueueMsgAttachment) customAttachment).targetNick;
                // Only an exact empty nick hides queue messages 82, 181 and 182; a null nick still
                // passes.
                if (Objects.equals("", targetNick)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void saveMessageToLocal(IMMessage message) {
        // Stores the message in local history, using the message's own time as the stored time.
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(message, false, message.getTime());
    }

    /**
     * 将消息插入本地关屏消息列表
     *
     * @param chatRoomMessage
     */
    public void addCloseScreenMessages(ChatRoomMessage chatRoomMessage) {
        // Publishes without the close-screen check or checkNoNeedMsg, so the caller alone decides
        // what appears.
        noticeReceiverMessage(chatRoomMessage);
    }

    /**
     * 将消息插入匿名列表（需要判断房间属性）
     *
     * @param chatRoomMessage
     */
    public void addMessages(ChatRoomMessage chatRoomMessage) {

        // With close-screen on for the current room nothing reaches the screen subject; with no
        // room info, messages pass.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            return;
        }
        // Null and filtered messages are dropped silently, which chatRoomMemberIn relies on to
        // hide an enter message by passing null.
        if (chatRoomMessage != null && !checkNoNeedMsg(chatRoomMessage)) {
            noticeReceiverMessage(chatRoomMessage);
        }
    }

    /**
     * 将消息插入匿名列表,不加入公聊消息列表
     *
     * @param chatRoomMessage
     */
    public void addMessagesImmediately(ChatRoomMessage chatRoomMessage) {

        // Same gates as addMessages, but a passing message is published as event 3 on the room
        // processor instead of the screen subject.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            return;
        }
        if (chatRoomMessage != null && !checkNoNeedMsg(chatRoomMessage)) {
            noticeReceiverMessageImmediately(chatRoomMessage);
        }
    }

    /**
     * 向服务器发送消息
     *
     * @param message
     */
    public Single<ChatRoomMessage> sendChatRoomMessage(ChatRoomMessage message, boolean resend) {
        // A null message throws at once instead of producing an error Single.
        if (message == null) {
            throw new IllegalArgumentException("ChatRoomMessage can't be null!");
        }

        // Nothing is sent until subscription, and each new subscription sends the message again
        // with the same extension work.
        return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> {
            Map<String, Object> localExtension = message.getLocalExtension();
            if (localExtension == null) {
                localExtension = new HashMap<>();
            }
            // When the login user is cached, its nickname, avatar and ExtensionUtils fields are
            // merged into the message's local extension, created if absent.
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (userInfo != null) {
                localExtension.put("roomNickName", userInfo.getNick());
                localExtension.put("roomAvatar", userInfo.getAvatar());
                ExtensionUtils.setupExtension(localExtension, userInfo);
            }

            message.setLocalExtension(localExtension);
            // The same map object is set as both local and remote extension, so receivers get the
            // sender's profile fields with the message.
            message.setRemoteExtension(localExtension);

            NIMChatRoomSDK.getChatRoomService().sendMessage(message, resend)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            emitter.onSuccess(message);
                        }

                        @Override
                        public void onFailed(int code) {
                            Throwable throwable;
                            // Code 13346 posts an AntiSpamEvent on EventBus and fails with
                            // AntiSpamHitException; any other code fails with an ErrorThrowable
                            // holding the code as text.
                            if (code == 13346) {
                                AntiSpamEvent event = new AntiSpamEvent();
                                EventBus.getDefault().post(event);
                                throwable = new AntiSpamHitException(code);
                            } else {
                                throwable = new ErrorThrowable(String.valueOf(code));
                            }
                            emitter.onError(throwable);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            // SDK exceptions are reported to the crash service before failing the
                            // Single.
                            CrashReport.postCatchedException(exception);
                            emitter.onError(exception);
                        }
                    });
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送消息，结果通过回调返回
     */
    public void sendChatRoomMessage(ChatRoomMessage message, CallBack<ChatRoomMessage> callBack) {
        get().sendChatRoomMessage(message, false).subscribe((chatRoomMessage, throwable) -> {
            // Subscribes at once; success hands back the original message object, and any failure
            // reaches the callback as code 0 with the throwable's message. A null callback
            // discards the result.
            if (callBack != null) {
                if (throwable == null) {
                    callBack.onSuccess(message);
                } else {
                    callBack.onFail(0, throwable.getMessage());
                }
            }
        });
    }

    /**
     * 踢出用户出房间
     *
     * @param
     */
    public Single<String> kickMemberFromRoomBySdk(long roomId, long uid, Map<String, Object> extension) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                // Removes the member through the SDK with both ids sent as strings; the extension
                // map is passed to the SDK as given.
                NIMChatRoomSDK.getChatRoomService().kickMember(String.valueOf(roomId),
                        String.valueOf(uid), extension).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onException(Throwable exception) {
                        CrashReport.postCatchedException(exception);
                        emitter.onError(exception);
                    }

                    @Override
                    public void onFailed(int code) {
                        // The failure text carries the SDK code and the room id.
                        Throwable throwable = new Throwable("踢人出房间回调失败:code= " + code + "roomId=" + roomId);
                        emitter.onError(throwable);
                    }

                    @Override
                    public void onSuccess(Void param) {
                        emitter.onSuccess("踢人出房间回调成功");
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送踢出房间的消息
     */
    public Single<ChatRoomMessage> kickMemberFromRoomBySdk(long roomId, long uid, String targetNick) {
        // Announces a room kick as custom 18/181; receivers route it through dealChatMessage's
        // first 18 branch to event 40.
        RoomQueueMsgAttachment kickMember = new RoomQueueMsgAttachment(18, 181);
        kickMember.uid = String.valueOf(uid);
        kickMember.handleUid = AuthModel.get().getCurrentUid();
        kickMember.targetNick = targetNick;
        // The cached login user must be present, since its nickname is read without a null check.
        kickMember.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
        ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), kickMember);
        // Returns the send Single, so nothing goes out until the caller subscribes.
        return sendChatRoomMessage(roomMessage, false);
    }

    /**
     * 邀请麦序消息
     *
     * @param
     */
    public Single<ChatRoomMessage> inviteMicroPhoneBySdk(long micUid, int position) {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            // No current room yields an ErrorThrowable carrying "50012" instead of a message.
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.create(new SingleOnSubscribe<ChatRoomMessage>() {
            @Override
            public void subscribe(SingleEmitter<ChatRoomMessage> emitter) throws Exception {
                // The invite is custom 8/81 with the target uid and seat; only the invited
                // receiver acts on it.
                RoomQueueMsgAttachment inviteQueue = new RoomQueueMsgAttachment(8, 81);
                inviteQueue.uid = String.valueOf(micUid);
                inviteQueue.micPosition = position;
                ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf
                        (roomInfo.getRoomId()), inviteQueue);
                emitter.onSuccess(roomMessage);
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .filter((Predicate<ChatRoomMessage>) chatRoomMessage -> {
                    // The message is dropped when the target is already on a mic and the current
                    // user is neither owner nor admin, or when position is Integer.MIN_VALUE;
                    // toSingle then fails with NoSuchElementException, so callers see an error
                    // rather than a silent skip.
                    boolean check = AvRoomDataManager.get().isOnMic(micUid) && !AvRoomDataManager.get().isRoomOwner()
                            && !AvRoomDataManager.get().isRoomAdmin();
                    return !check && position != Integer.MIN_VALUE;
                })
                .toSingle()
                .flatMap((Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>) chatRoomMessage ->
                        sendChatRoomMessage(chatRoomMessage, false));
    }

    /**
     * 下麦消息
     *
     * @param
     */
    public void downMicroPhoneBySdk(int micPosition, CallBack<String> callBack) {

        // Without a current room the method returns without calling the callback at all.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        // The occupant is read before the queue poll, so GiftValueMrg still gets the account that
        // held the seat.
        String downMicUid = AvRoomDataManager
                .get()
                .getRoomQueueMemberUidByMicPosition(micPosition);

        // Polls the chat-room queue entry keyed by the seat number; other clients see it as the
        // POLL queue change handled in chatRoomQueueChangeNotice.
        NIMChatRoomSDK.getChatRoomService()
                .pollQueue(String.valueOf(roomInfo.getRoomId()), String.valueOf(micPosition))
                .setCallback(new RequestCallback<Entry<String, String>>() {
                    @Override
                    public void onException(Throwable exception) {
                        CrashReport.postCatchedException(exception);
                        if (callBack != null) {
                            callBack.onFail(-1, "下麦异常:" + exception.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(Entry<String, String> reply) {
                        // Success is reported to the caller first, then the contribution board is
                        // updated for the vacated seat.
                        if (callBack != null) {
                            callBack.onSuccess("下麦成功");
                        }
                        //最大贡献榜
                        GiftValueMrg
                                .get()
                                .requestDownMic(micPosition, downMicUid);
                    }

                    @Override
                    public void onFailed(int code) {
                        // A failure is reported to the crash service with code and room id, and
                        // passed to the callback as -1.
                        CrashReport.postCatchedException(new Throwable("下麦失败回调onFailed:code=" + code + "roomId=" + roomInfo.getRoomId()));
                        if (callBack != null) {
                            callBack.onFail(-1, "下麦失败");
                        }
                    }
                });
    }

    /**
     * 踢下麦消息
     *
     * @param
     */
    public Single<ChatRoomMessage> kickMicroPhoneBySdk(long micUid, String targetNick, long roomId) {
        // Seat kicks are custom 8/82 messages; as with the room kick, the cached login user's
        // nickname is required.
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(8, 82);
        attachment.uid = String.valueOf(micUid);
        attachment.handleUid = AuthModel.get().getCurrentUid();
        attachment.targetNick = targetNick;
        attachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment);

        // The occupant info of the target's seat decides whether the kick is allowed; with no info
        // for that seat the message is sent unchecked.
        int micPosition = AvRoomDataManager.get().getMicPosition(micUid);
        RoomQueueInfo roomQueue = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
        if (roomQueue != null) {
            String level = NobleUtil.getResource("level", roomQueue.mChatRoomMember);
            String name = NobleUtil.getNobleName(level);
            // NobleUtil decides from the occupant's "level" resource; a refused kick fails with a
            // message naming the noble rank, and nothing is sent.
            if (!NobleUtil.canKickMicroOrNot(level)) {
                return Single.error(new Exception(name + "不能被踢下麦"));
            }
        }

        return sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * 拉黑房间成员消息
     *
     * @param
     */
    public Single<ChatRoomMessage> markBlackListBySdk(String room_id, String account, boolean add, String targetNick) {
        // Announces a blacklisting to the room as custom 18/182; the SDK blacklist itself is
        // handled by the other markBlackListBySdk overloads.
        RoomQueueMsgAttachment blackMember = new RoomQueueMsgAttachment(18, 182);
        blackMember.uid = String.valueOf(account);
        blackMember.handleUid = AuthModel.get().getCurrentUid();
        blackMember.targetNick = targetNick;
        blackMember.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
        ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(room_id), blackMember);
        return sendChatRoomMessage(roomMessage, false);
    }

    /**
     * 聊天室添加管理员消息
     *
     * @param roomId
     * @param
     * @param add    true 添加管理员，false 移除管理员
     * @param
     */
    public void markManagerListBySdk(String roomId, String account, boolean add, CallBack<ChatRoomMember> callBack) {
        // On success the caller is told first, then the local admin cache gains or loses the
        // member; RoomEvents for manager changes come from the ChatRoomManagerAdd and
        // ChatRoomManagerRemove notifications handled in dealChatMessage.
        NIMClient.getService(ChatRoomService.class).markChatRoomManager(add, new MemberOption(roomId, account))
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember chatRoomMember) {
                        if (callBack != null) callBack.onSuccess(chatRoomMember);
                        if (add) {
                            addManagerMember(chatRoomMember);
                        } else {
                            removeManagerMember(chatRoomMember);
                        }

                    }

                    @Override
                    public void onFailed(int code) {
                        // Failures show a retry toast, pass the code with an empty message, and
                        // report code, account and room to the crash service.
                        ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");
                        if (callBack != null) callBack.onFail(code, "");
                        CrashReport.postCatchedException(new Throwable("设置房间管理员失败code=" + code + "account=" + account + "room_id=" + roomId));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        CrashReport.postCatchedException(exception);
                        ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");
                        if (callBack != null) {
                            callBack.onFail(-1, exception.getMessage());
                        }
                    }
                });
    }

    /**
     * 黑名单
     *
     * @param roomId
     * @param
     * @param add    true 添加黑名单，false 移除黑名单
     * @param
     */
    public void markBlackListBySdk(String roomId, String account, boolean add, final CallBack<ChatRoomMember> callBack) {
        NIMClient.getService(ChatRoomService.class).markChatRoomBlackList(add, new MemberOption(roomId, account))
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember chatRoomMember) {
                        // Only the callback learns of success; no local list or event is updated.
                        if (callBack != null) callBack.onSuccess(chatRoomMember);
                    }

                    @Override
                    public void onFailed(int code) {
                        // Failure shows the retry toast and passes the SDK code; exceptions pass
                        // -1 with the exception message.
                        ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");
                        if (callBack != null) callBack.onFail(code, "");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), "操作失败，请重试");
                        if (callBack != null) {
                            callBack.onFail(-1, exception.getMessage());
                        }
                    }
                });
    }

    /**
     * 过滤不属于当前房间的聊天室消息
     *
     * @param roomMessage
     * @return
     */
    private boolean filterAnotherChatRoom(ChatRoomMessage roomMessage) {
        // true means the message must be ignored; null messages are never filtered.
        return roomMessage !=null &&filterAnotherChatRoomInternal(roomMessage.getSessionId());
    }

    private boolean filterAnotherChatRoom(ChatRoomKickOutEvent kickOutEvent) {
        return kickOutEvent !=null &&filterAnotherChatRoomInternal(kickOutEvent.getRoomId());
    }

    private boolean filterAnotherChatRoom(ChatRoomStatusChangeData statusChangeData) {
        return statusChangeData !=null &&filterAnotherChatRoomInternal(statusChangeData.roomId);
    }

    private boolean filterAnotherChatRoomInternal(String roomId) {
        // Traffic from the public chat hall room is always ignored by these handlers.
        if (Objects.equals(roomId,String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()))){
            return true;
        }

        RoomInfo roomInfo= AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room nothing is filtered, so events from any room pass through.
        if (roomInfo==null){
            return false;
        }

        final String myRoomId=String.valueOf(roomInfo.getRoomId());
        System.out.println("roomId: "+myRoomId+", sessionId: "+roomId);

        // When the ids differ the SDK is told to exit that other room before returning, so a stray
        // session is left as soon as it is seen.
        final boolean isOtherRoom=!Objects.equals(myRoomId, roomId);
        if (isOtherRoom){
            NIMChatRoomSDK.getChatRoomService().exitChatRoom(roomId);
        }

        // Filters only when both ids are non-empty and differ: with current room 1001, session
        // "2002" is exited and filtered, while session "1001" passes.
        return !TextUtils.isEmpty(roomId)&&!TextUtils.isEmpty(myRoomId)&&isOtherRoom;
    }

    /**
     * 下麦
     *
     * @param position
     * @return
     */
    public Single<String> downMicroPhoneBySdk(int position) {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            // Returns null rather than an error Single when there is no current room, so callers
            // must check before subscribing.
            return null;
        }

        // Read up front so the contribution update after success names the account that held the
        // seat.
        String downMicUid = AvRoomDataManager
                .get()
                .getRoomQueueMemberUidByMicPosition(position)
                ;

        return Single.create((SingleOnSubscribe<String>) e -> {
            // syncRequest blocks, which is why the Single subscribes on the io scheduler; any code
            // other than 200 counts as failure.
            RequestResult<Entry<String, String>> requestResult = NIMClient.syncRequest(NIMChatRoomSDK.getChatRoomService()
                    .pollQueue(String.valueOf(roomInfo.getRoomId()), String.valueOf(position)));
            if (requestResult.exception != null) {
                e.onError(requestResult.exception);
                CrashReport.postCatchedException(requestResult.exception);
            } else if (requestResult.code != 200) {
                Throwable throwable = new Throwable("下麦回调回调失败code=" + requestResult.code + "roomId=" + roomInfo.getRoomId());
                e.onError(throwable);
                CrashReport.postCatchedException(throwable);
            } else {
                // The doOnSuccess step comes after observeOn, so the GiftValueMrg update runs on
                // the main thread.
                e.onSuccess("下麦回调成功");
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(s -> {
                    //最大贡献榜
                    GiftValueMrg.get().requestDownMic(position, downMicUid);
                });
    }

    public Single<String> markBlackListBySdk(String room_id, String account, boolean add) {
        Single<String> observable = Single.create(
                new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(SingleEmitter<String> e) throws Exception {
                        // Blocking SDK blacklist call run on io; a code of 200 means success,
                        // others fail with the code in the message.
                        RequestResult<ChatRoomMember> requestResult = NIMClient.syncRequest(NIMClient.getService(ChatRoomService
                                .class).markChatRoomBlackList(add, new MemberOption(room_id, account)));
                        if (requestResult.exception != null) {
                            e.onError(requestResult.exception);
                        } else if (requestResult.code != 200) {
                            e.onError(new Exception("错误码: " + requestResult.code));
                        } else {
                            e.onSuccess("黑名单处理回调成功");
                        }
                    }
                });
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<ChatRoomMessage> sendCarPlayRoomMsgBySdk(CarInfo carInfo, long uid, String userNick) {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            // Same no-room error as the other senders.
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> {
            // Car announcements are custom 15/159, which receivers turn into event 33.
            CarAttachment attachment = new CarAttachment(15, 159);
            attachment.uid = uid;
            attachment.nick = userNick;
            attachment.effect = carInfo.getEffect();
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                    String.valueOf(roomInfo.getRoomId()), attachment);
            // The filter that follows drops the message unless carInfo is non-null, the nick
            // non-empty and the uid non-zero; toSingle then fails with NoSuchElementException.
            emitter.onSuccess(message);
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .filter((Predicate<ChatRoomMessage>) chatRoomMessage -> carInfo != null && !TextUtils.isEmpty(userNick)
                        && uid != 0L)
                .toSingle()
                .flatMap((Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>) chatRoomMessage ->
                        sendChatRoomMessage(chatRoomMessage, false));
    }

    public Single<ChatRoomMessage> sendNobleInRoomMsgBySdk(NobleInfo nobleInfo, String userNick, long uid) {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> {
            // Noble entry announcements are custom 14/141, which receivers turn into event 30; the
            // filter after this step requires nobleInfo, a nick and a non-zero uid.
            NobleAttachment attachment = new NobleAttachment(14, 141);
            attachment.uid = uid;
            attachment.nick = userNick;
            attachment.nobleInfo = nobleInfo;
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                    String.valueOf(roomInfo.getRoomId()), attachment);
            emitter.onSuccess(message);
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .filter((Predicate<ChatRoomMessage>) chatRoomMessage -> nobleInfo != null && !TextUtils.isEmpty(userNick)
                        && uid != 0L)
                .toSingle()
                .flatMap((Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>) chatRoomMessage ->
                        sendChatRoomMessage(chatRoomMessage, false));
    }

    public Single<ChatRoomMessage> sendTextMsg(long roomId, String message) {
        // null, empty and whitespace-only text are rejected before any message is built.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(message.trim())) {
            Throwable exception = new ErrorThrowable("message == null !!!");
            return Single.error(exception);
        } else {
            ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(roomId),
                    message);
            // The local sensitive-word check runs before sending; a hit posts AntiSpamEvent and
            // fails without contacting the server.
            boolean isAntispam = AntiSpamUtil.checkLocalAntiSpam(chatRoomMessage);
            if (isAntispam) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new AntiSpamEvent());
                return Single.error(new AntiSpamHitException("检测到敏感词，需要过滤，不能发送"));
            } else {
                return sendChatRoomMessage(chatRoomMessage, false);
            }
        }
    }

    public void joinAvRoom() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Event 1 goes out even when no current room is set.
        noticeEnterMessages();
        //发送进房间消息
        if (roomInfo != null) {
            long currentUid = AuthModel.get().getCurrentUid();
            // Reports entry with the current uid and the room owner's uid; failures are only
            // logged.
            model.userRoomIn(String.valueOf(currentUid), roomInfo.getUid())
                    .subscribe((result, throwable) -> {
                        if (throwable != null) {
                            LogUtil.error("userroomin", throwable);
                        }
                    });
            // An owner entering their own room also starts the open-room statistic with its own
            // label; every entry then starts it with the enter label below.
            if (roomInfo.getUid() == currentUid) {
                StatisticManager.Instance().onEventStart(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_OPENROOM, "开房");
            }
        }
        StatisticManager.Instance().onEventStart(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_OPENROOM, "进入房间");

    }

    /**
     * im网络再次登陆的时候调用,维护麦序状态
     * @param roomQueueInfo
     */
    public void noticeImNetReLogin(RoomQueueInfo roomQueueInfo) {
        // The snapshot may be null when the user was not on a mic at disconnect, or left over from
        // an earlier disconnect.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(24)
                .setRoomQueueInfo(roomQueueInfo));
    }

    /**
     * 注册聊天室图文信息
     */
    private void registerInComingRoomMessage() {
        Observer<List<ChatRoomMessage>> inComingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
            @Override
            public void onEvent(List<ChatRoomMessage> messages) {
                // Empty or null batches are ignored before dealChatMessage.
                if (CollectionUtils.isEmpty(messages)) {
                    return;
                }

                dealChatMessage(messages);
            }
        };
        // Registers with true; this class never removes the observer.
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage(inComingChatRoomMsg, true);
    }

    /**
     * 注册踢出事件
     */
    private void registerKickoutEvent() {
        Observer<ChatRoomKickOutEvent> kickOutObserver = (Observer<ChatRoomKickOutEvent>) kickOutEvent -> {
            // Kicks from other rooms or the public chat hall are ignored.
            if (filterAnotherChatRoom(kickOutEvent)) return;

            String kickUid = null;
            String handleUid = null;
            // The kicked and handling accounts come from the event extension's "account" and
            // "handleUid" keys; without an extension both stay null.
            if (kickOutEvent.getExtension() != null) {
                kickUid = (String) kickOutEvent.getExtension().get("account");
                handleUid = (String) kickOutEvent.getExtension().get("handleUid");
            }

            StatisticManager.Instance().logToLocalFileAndSendAliyun(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_KICKED)
                    .append("room_id",
                            AvRoomDataManager.get().mCurrentRoomInfo != null ? String.valueOf(
                                    AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()) : "")
                    .append("handleUid", handleUid)
                    .append("uid", kickUid));

            // The server-side leave is reported only while room info still exists, with the result
            // discarded.
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                model.quitUserRoom()
                        .subscribe();
            }
            // The event is published before AvRoomDataManager.release, so subscribers that handle
            // it synchronously can still read the room state.
            noticeKickOutChatMember(kickOutEvent, kickUid);
            AvRoomDataManager.get().release();
        };
        NIMChatRoomSDK.getChatRoomServiceObserve().observeKickOutEvent(kickOutObserver, true);
    }

    /**
     * 过滤与自己无关的红包领取提示消息
     */
    private void registerMessageFilter() {
        NIMClient.getService(MsgService.class).registerIMMessageFilter(message -> {
            if (message.getMsgType() == MsgTypeEnum.custom) {
                CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                if (customAttachment == null) {
                    return false;
                }
                int second = customAttachment.getSecond();
                if (customAttachment.getFirst() == 21 && second == 212) {
                    LuckyMoneyInfo luckyMoneyInfo = ((LuckyMoneyTipsAttachment) message.getAttachment())
                            .getLuckyMoneyInfo();
                    String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
                    if (!Objects.equals(currentUid, String.valueOf(luckyMoneyInfo.getReceiveUid()))
                            && !Objects.equals(currentUid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
                        Log.e(TAG, "registerMessageFilter: ");
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /**
     * 在线状态变化
     */
    private void registerOnlineStatusChange() {
        // Every status change goes to dealChatRoomOnlineStatus, which applies the room filter
        // itself.
        Observer<ChatRoomStatusChangeData> onlineStatus = (Observer<ChatRoomStatusChangeData>) data -> dealChatRoomOnlineStatus(data);

        NIMChatRoomSDK.getChatRoomServiceObserve().observeOnlineStatus(onlineStatus, true);
    }

    /**
     * 注册监听接收服務器消息
     */
    private void registerServerMessage() {
        NIMClient.getService(MsgServiceObserve.class)
                .observeReceiveMessage(new Observer<List<IMMessage>>() {
                    @Override
                    public void onEvent(List<IMMessage> messages) {
                        // IMMessageManager.filterMessage decides which peer messages are
                        // considered; attachments are then matched by type and by first/second
                        // codes.
                        List<IMMessage> validMessages = IMMessageManager.filterMessage(messages);
                        for (IMMessage message : validMessages) {
                            MsgAttachment attachment = message.getAttachment();
                            // 爵位
                            if (attachment instanceof NobleAttachment) {
                                NobleAttachment nobleAttachment = (NobleAttachment) attachment;
                                if (nobleAttachment.getFirst() == 14) {
                                    int second = nobleAttachment.getSecond();
                                    // A noble opening (142) or update (145) pushes the refreshed
                                    // noble fields into the chat-room member role, but only while
                                    // in a room with a non-zero id.
                                    if (second == 142 || second == 145) { // 开通/更新爵位
                                        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                                        if (roomInfo == null || roomInfo.getRoomId() == 0) {
                                            return;
                                        } else {
                                            updateMyRoomRole();
                                        }
                                    }
                                }

                                // 座驾
                            } else if (attachment instanceof CarAttachment) {
                                CarAttachment carAttachment = (CarAttachment) attachment;
                                if (carAttachment.getFirst() == 15) {
                                    carAttachment.getSecond();
                                }
                                // 精灵解封 取消默认保护的我的装饰
                            } else if (attachment instanceof MonsterAwardAttachment) {
                                // A monster award with routerType 7 or 8 sets the
                                // "IS_CHECK_MY_DECORATION" preference to false.
                                int type = ((MonsterAwardAttachment) attachment).routerType;
                                if(type==7||type==8){
                                    SharedPreferenceUtils.put("IS_CHECK_MY_DECORATION", false);
                                }
                            }

                        }
                    }
                }, true);
    }

    /**
     * 更新自己在聊天室内的信息
     */
    private void updateMyRoomRole() {
        long currentUid = AuthModel.get().getCurrentUid();
        // Nothing is done without a logged-in uid above zero.
        if (currentUid <= 0) {
            return;
        }

        UserModel.get()
                .getUserInfo(currentUid, true)
                .flatMap(((Function<UserInfo, SingleSource<?>>) userInfo -> {
                    // A null user info ends the chain with an error.
                    if (userInfo == null) {
                        return Single.error(new Exception("获取用户的信息字段为空"));
                    }

                    return Single.create((SingleOnSubscribe<Object>) emitter -> {
                        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        // The room check runs at subscription time, so leaving the room between
                        // the user fetch and this step fails the inner Single.
                        if (roomInfo == null || roomInfo.getRoomId() == 0) {
                            emitter.onError(new Exception("不在房间内或房间信息为空"));
                            return;
                        }
                        long roomId = roomInfo.getRoomId();

                        NobleInfo nobleInfo = userInfo.getNobleInfo();
                        UserLevelVo userLevelVo = userInfo.getUserLevelVo();
                        HeadWearInfo userHeadwear = userInfo.getUserHeadwear();
                        ChatRoomMemberUpdate chatRoomMemberUpdate = new ChatRoomMemberUpdate();
                        Map<String,Object> extension = new HashMap<>(1);

                        Map<String,Object> newExtension = new HashMap<>();
                        // The new-user flag is always put first, so unless a toMap call returns a
                        // null or empty map, the uid entry below is added.
                        newExtension.put(UserInfo.IS_NEW_USER,userInfo.isNewUser());

                        if (nobleInfo != null) {
                            // Each toMap call receives the map built so far and its return value
                            // replaces it, so noble, level and headwear fields accumulate in one
                            // map.
                            newExtension = nobleInfo.toMap(newExtension);
                        }
                        if (userLevelVo != null) {
                            newExtension = userLevelVo.toMap(newExtension);

                        }
                        if(userHeadwear !=null){
                            newExtension = userHeadwear.toMap(newExtension);
                        }
                        if (newExtension != null && newExtension.size() > 0) {
                            // The fields sit under the current uid as key, matching how
                            // chatRoomMemberIn looks up a sender's extension by account.
                            extension.put(String.valueOf(currentUid), newExtension);
                        }
                        chatRoomMemberUpdate.setExtension(extension);

                        // The same map goes out as the member update extension and as the
                        // notification extension.
                        NIMChatRoomSDK.getChatRoomService().updateMyRoomRole(String.valueOf(roomId), chatRoomMemberUpdate, true, extension);

                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());

                })).subscribe();
    }

    /**
     * 处理聊天室在线状态变化
     */
    private void dealChatRoomOnlineStatus(ChatRoomStatusChangeData status) {
        // Status changes of other rooms, or of the public chat hall, are ignored.
        if (filterAnotherChatRoom(status)) {
            return;
        }

        Log.d("RoomOnlineStatus",status.status.name());
        long currentUid = AuthModel.get().getCurrentUid();
        if (status.status == StatusCode.CONNECTING) {
            LogUtils.info(TAG, "连接中...");
        } else if (status.status == StatusCode.UNLOGIN) {
            // Enter error code 13002 only adds a warning log.
            if(NIMChatRoomSDK.getChatRoomService().getEnterErrorCode(status.roomId) == 13002){
                LogUtils.warn(TAG, "聊天室状态异常！");
            }
            LogUtils.warn(TAG, "聊天室在线状态变为UNLOGIN！");
            // Losing the login while on a mic snapshots the seat for replay on the next LOGINED; a
            // missing seat entry ends the handler.
            if (AvRoomDataManager.get().isOnMic(currentUid)) {
                RoomQueueInfo newQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(currentUid));
                if(newQueueInfo == null){
                    return;
                }
               // A new RoomQueueInfo is built from the seat's mic info and member, so later
               // clearing of the live seat's member field does not empty the snapshot.
               mCacheRoomQueueInfo = new RoomQueueInfo(newQueueInfo.mRoomMicInfo, newQueueInfo.mChatRoomMember);
            }
        } else if (status.status == StatusCode.LOGINING) {
            LogUtils.info(TAG, "登录中...");
        } else if (status.status == StatusCode.LOGINED) {
            // On LOGINED the cached seat is replayed as event 24, and reconnection statistics go
            // out with the uid, network type and, when known, the room id.
            LogUtils.info(TAG, "云信聊天室已登录成功");
            //聊天室可能已断开,恢复麦序队列
            noticeImNetReLogin(mCacheRoomQueueInfo);
            Map<String, String> extend = new HashMap<>(3);
            extend.put("user_id", String.valueOf(currentUid));
            extend.put("net_type", NetworkUtils.getNetTypeName(BasicConfig.INSTANCE.getAppContext()));
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                extend.put("room_id", String.valueOf(roomInfo.getRoomId()));
            }
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_RECONNECTION_ROOM_CHAT, "重连聊天室事", extend);
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(
                    LogProtocol.LogLevel.LEVEL_VERBOSE,
                    LogProtocol.Topic.TOPIC_IM_LOG,
                    LogProtocol.Event.EVENT_IM_CHANNEL)
                    .append("roomUid", roomInfo != null  ? String.valueOf(roomInfo.getUid()) : "")
                    .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                    .append("type", "3"));
        } else if (status.status.wontAutoLogin()) {
            // Statuses that will not log in again by themselves are only logged.
            LogUtils.info(TAG, "需要重新登录（被踢或验证信息错误）...");
        } else if (status.status == StatusCode.NET_BROKEN) {
            // Network loss records is_on_mic as "0" when off a mic and "2" when a seat snapshot is
            // taken, as on UNLOGIN.
            Map<String, String> extend = new HashMap<>(4);
            extend.put("user_id", String.valueOf(currentUid));
            extend.put("net_type", NetworkUtils.getNetTypeName(BasicConfig.INSTANCE.getAppContext()));
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                extend.put("room_id", String.valueOf(roomInfo.getRoomId()));
            }
            LogUtils.info(TAG, "网络断开...");
            if (AvRoomDataManager.get().isOnMic(currentUid)) {
                RoomQueueInfo newQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(currentUid));
                if(newQueueInfo == null) {
                    extend.put("is_on_mic", "1");
                    return;
                }

                extend.put("is_on_mic", "2");
                mCacheRoomQueueInfo= new RoomQueueInfo(newQueueInfo.mRoomMicInfo,newQueueInfo.mChatRoomMember);
            } else {
                extend.put("is_on_mic", "0");
            }
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_LOST_NETWORK, "断网事件", extend);
        }
    }

    /**
     * 增加房管
     */
    private void addManagerMember(String account) {
        // The SDK notification gives only the account, so the member is fetched first; on a fetch
        // error the list is null and the handler does nothing.
        List<String> list = new ArrayList<String>(1);
        list.add(account);
        fetchRoomMembersByIds(list).subscribe(new BiConsumer<List<ChatRoomMember>, Throwable>() {
            @Override
            public void accept(List<ChatRoomMember> members, Throwable throwable) throws Exception {
                if (!CollectionUtils.isEmpty(members)) {
                    ChatRoomMember member = members.get(0);
                    // The member joins AvRoomDataManager's admin list, the owner reference is
                    // refreshed if isOwner accepts the account, then event 11 goes out with the
                    // account.
                    addManagerMember(member);
                    if (AvRoomDataManager.get().isOwner(member.getAccount())) {
                        AvRoomDataManager.get().mOwnerMember = member;
                    }
                    noticeManagerChange(true, account);
                }
            }
        });
    }

    private void addManagerMember(ChatRoomMember member) {
        AvRoomDataManager.get().addAdminMember(member);
    }

    /**
     * 移除房管
     */
    private void removeManagerMember(String account) {
        // Empty accounts are ignored before any fetch.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        List<String> list = new ArrayList<String>(1);
        list.add(account);
        fetchRoomMembersByIds(list).subscribe(new BiConsumer<List<ChatRoomMember>, Throwable>() {
            @Override
            public void accept(List<ChatRoomMember> members, Throwable throwable) throws Exception {
                if (!CollectionUtils.isEmpty(members)) {
                    ChatRoomMember member = members.get(0);
                    if (AvRoomDataManager.get().isOwner(member.getAccount())) {
                        AvRoomDataManager.get().mOwnerMember = member;
                    }
                    // The owner reference is refreshed first, then the account leaves the admin
                    // list, then event 12 is published.
                    removeManagerMember(member);
                    noticeManagerChange(false, account);
                }
            }
        });
    }

    private void removeManagerMember(ChatRoomMember member) {
        // Null members are ignored; removal is by account id.
        if (member == null) {
            return;
        }
        String accid = member.getAccount();
        AvRoomDataManager.get().removeManagerMember(accid);
    }

    /**
     * 通过账户Id列表获取成员信息
     *
     * @param accounts
     * @return
     */
    public Single<List<ChatRoomMember>> fetchRoomMembersByIds(List<String> accounts) {
        return Single.create((SingleOnSubscribe<List<ChatRoomMember>>) e -> {
            final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            // No current room or an empty account list fails the Single without calling the SDK.
            if (roomInfo == null || CollectionUtils.isEmpty(accounts)) {
                e.onError(new IllegalArgumentException("RoomInfo is null or accounts is null"));
            } else {
                NIMChatRoomSDK.getChatRoomService().fetchRoomMembersByIds(String.valueOf(roomInfo.getRoomId()), accounts)
                        .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                            @Override
                            public void onSuccess(List<ChatRoomMember> members) {
                                if (!CollectionUtils.isEmpty(members)) {
                                    // Every successful fetch also inserts online ADMIN members not
                                    // yet cached at the front of mRoomManagerMeberList.
                                    for (ChatRoomMember member : members) {
                                        // 将管理员同步到缓存中
                                        if (member.isOnline() && member.getMemberType() == MemberType.ADMIN
                                                && !AvRoomDataManager.get().isAdmin(member.getAccount())) {
                                            AvRoomDataManager.get().mRoomManagerMeberList.add(0, member);
                                        }

                                    }
                                    // 初始化房主
                                    if (!Objects.equals(accounts, AvRoomDataManager.get().mRoomManagerMeberList)) {
                                        // The owner member is the one whose account, parsed as an
                                        // integer, equals the room's uid; the loop stops at the
                                        // first match.
                                        for (ChatRoomMember member : members) {
                                            if (roomInfo.getUid() == Integer.valueOf(member.getAccount())) {
                                                AvRoomDataManager.get().mOwnerMember = member;
                                                break;
                                            }
                                        }
                                    }
                                }
                                e.onSuccess(members);
                            }

                            @Override
                            public void onFailed(int code) {
                                // SDK failure codes are not kept; callers get a plain Exception.
                                e.onError(new Exception());
                            }

                            @Override
                            public void onException(Throwable exception) {
                                e.onError(exception);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送卡片分享消息
     *
     * @param targetSessionType
     * @param targetSessionId
     */
    public void sendSharingRoomMessage(int targetSessionType, String targetSessionId) {
        InAppSharingRoomInfo inAppSharingRoomInfo = new InAppSharingRoomInfo();
        // Requires a current room, since its title and uid are read without a check; a missing
        // cached user only blanks the avatar.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        inAppSharingRoomInfo.setInfo(roomInfo);
        // The room title fills the %1$s slot; router type 1 and the room owner's uid are set as
        // the card's routing data.
        inAppSharingRoomInfo.setTitle(String.format("我想邀请你进入：%1$s, 和我一起愉快的玩耍~", roomInfo.getTitle()));
        inAppSharingRoomInfo.setAvatar((null != userInfo ? userInfo.getAvatar() : ""));
        inAppSharingRoomInfo.setActionName("立即进入");
        inAppSharingRoomInfo.setRouterType(1);
        inAppSharingRoomInfo.setRouterValue(String.valueOf(roomInfo.getUid()));

        InAppSharingRoomAttachment attachment = new InAppSharingRoomAttachment();

        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        attachment.setInfo(inAppSharingRoomInfo);

        // Fire-and-forget: the send runs on computation with no success or error handler attached.
        sendMessage(MessageBuilder.createCustomMessage(targetSessionId, SessionType.get(targetSessionType), attachment))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 发送红包分享消息
     *
     * @param targetSessionType
     * @param targetSessionId
     */
    public void sendLuckyMoneyMessage(int targetSessionType, String targetSessionId, String actionName, LuckyMoneyInfo luckyMoneyInfo){
        // The caller's LuckyMoneyInfo is changed in place by setting claim status 1 before it is
        // attached; actionName is stored as the attachment uid.
        luckyMoneyInfo.setClaimStatus(1);
        LuckyMoneyAttachment attachment = new LuckyMoneyAttachment();
        attachment.setUid(actionName);
        attachment.setLuckyMoneyInfo(luckyMoneyInfo);

        IMMessage message = MessageBuilder.createCustomMessage(targetSessionId, SessionType.get(targetSessionType), attachment);

        sendMessage(message)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        // The message panel is told to add the message right away, without waiting for the send
        // result.
        MessageListPanelHelper.getInstance().notifyAddMessage(message);

    }

    /**
     * 收到红包分享消息
     *
     * @param targetSessionType
     * @param targetSessionId
     */
    public void receiveLuckyMoneyMessage(int targetSessionType, String targetSessionId, String actionName, LuckyMoneyInfo luckyMoneyInfo){
        // Same flow as sendLuckyMoneyMessage but with a tips attachment and no claim-status
        // change.
        LuckyMoneyTipsAttachment attachment = new LuckyMoneyTipsAttachment();
        attachment.setUid(actionName);
        attachment.setLuckyMoneyInfo(luckyMoneyInfo);

        IMMessage message = MessageBuilder.createCustomMessage(targetSessionId, SessionType.get(targetSessionType), attachment);

        sendMessage(message)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        MessageListPanelHelper.getInstance().notifyAddMessage(message);

    }

    /**
     * 按uuid查询本地消息
     */
    public IMMessage queryMessageByUuid(String uuid) {
        List<String> uuids = new ArrayList<>();
        uuids.add(uuid);
        // Blocking local query for a single uuid; returns the first hit, or null when none is
        // found.
        List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        return messages != null && messages.size() > 0 ? messages.get(0) : null;
    }

    /**
     * 更新红包领取的消息
     */
    public void updateLuckyMoneyMessage(String uuid, LuckyMoneyInfo luckyMoneyInfo){
        IMMessage message = queryMessageByUuid(uuid);
        if (null != message){
            // The local extension is replaced by the converted map, not merged, then saved with
            // updateIMMessage; unknown uuids are ignored.
            Map<String, Object> localExtension = LuckyMoneyInfo.convertToMap(luckyMoneyInfo);
            message.setLocalExtension(localExtension);
            NIMClient.getService(MsgService.class).updateIMMessage(message);
        }
    }

    /**
     * 更新系统消息
     */
    public void updateErbanSysMsgInfoMessage(String uuid, ErbanSysMsgInfo sysMsgInfo) {
        IMMessage message = queryMessageByUuid(uuid);
        if (null != message) {
            // Same replace-and-save step for a system message.
            message.setLocalExtension(ErbanSysMsgInfo.convertToMap(sysMsgInfo));
            NIMClient.getService(MsgService.class).updateIMMessage(message);
        }
    }

    /**
     * 发送信息到指定聊天室或者个人会话
     *
     * @param message IMMessage
     * @return Single<Boolean>
     */
    public Single<Boolean> sendMessage(IMMessage message) {
        // Lazy like the room send: nothing happens until subscription, and no schedulers are set
        // here, so callers choose them.
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            NIMClient
                    .getService(MsgService.class)
                    .sendMessage(message, true)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onException(Throwable throwable) {
                            emitter.onError(throwable);
                        }

                        @Override
                        public void onFailed(int i) {
                            // Failure codes survive only inside the exception text.
                            emitter.onError(new Exception("错误码: " + i));
                        }

                        @Override
                        public void onSuccess(Void aVoid) {
                            emitter.onSuccess(true);
                        }
                    });
        });
    }

    /**
     * 更新音质
     */
    public Single<ChatRoomMessage> updateAudiouality(long roomId) {
        // Audio quality changes go out as custom 20/202 carrying the current room info; receivers
        // whose room has quality 2 show it, others turn it into event 3.
        RoomInfoAttachment audioQualityRoomInfo_ = new RoomInfoAttachment(20, 202);
        audioQualityRoomInfo_.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                String.valueOf(roomId), audioQualityRoomInfo_);
        return sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * 关闭/开启大屏
     */
    public Single<ChatRoomMessage> closeOpenScreen(long roomId, RoomInfo roomInfo) {
        // Close/open screen is custom 20/203 carrying the room info passed in, which receivers
        // publish as event 3.
        RoomInfoAttachment audioQualityRoomInfo_ = new RoomInfoAttachment(20, 203);
        audioQualityRoomInfo_.roomInfo = roomInfo;
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                String.valueOf(roomId), audioQualityRoomInfo_);
        return sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * 更新礼物特效
     */
    public Single<ChatRoomMessage> updateGiftEffect(long roomId) {
        // Gift effect changes are custom 20/201; receivers with gift effects off show a local tip
        // instead.
        RoomInfoAttachment effectRoomInfo_ = new RoomInfoAttachment(20, 201);
        effectRoomInfo_.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                String.valueOf(roomId), effectRoomInfo_);
        return sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * 麦序变化通知
     */

    private void chatRoomQueueChangeNotice(ChatRoomMessage message) {
        //队列内容变化
        ChatRoomQueueChangeAttachment attachment = (ChatRoomQueueChangeAttachment) message.getAttachment();
        // The queue change content is the seat occupant JSON and the key is the seat number as
        // text.
        String value = attachment.getContent();
        String key = attachment.getKey();
        LogUtil.log("" + value);
        LogUtil.log("key=" + key + "  getChatRoomQueueChangeType =" + attachment.getChatRoomQueueChangeType().name());
        // Only POLL, which frees a seat, and OFFER, which fills one, are handled; other change
        // types are ignored. For OFFER the message extension is read without a null check.
        switch (attachment.getChatRoomQueueChangeType()) {
            case POLL:
                downMicroQueue(key);
                break;
            case OFFER:
                upMicroQueue(value, key, message.getChatRoomMessageExtension().getSenderExtension());
                break;
        }
    }

    /**
     * Synchronized on the instance so seat changes apply one at a time. Example: account "7" moves
     * from seat 2 to seat 5 held by "9": seat 2 is cleared, event 25 goes out for seat 5 and "9",
     * seat 5 gets "7", then event 9 for seat 5.
     */
    private synchronized void upMicroQueue(String value, String key, Map<String, Object> senderExtension) {
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;

        if (!TextUtils.isEmpty(value)) {
            JsonParser parser = new JsonParser();//创建json解析器
            JsonObject json = parser.parse(value).getAsJsonObject();//创建jsonObject对象
            if (json != null) {
                int position = Integer.parseInt(key);
                RoomQueueInfo queueInfo = mMicQueueMemberMap.get(position);
                // Seats unknown to AvRoomDataManager are ignored.
                if (queueInfo == null) {
                    return;
                }

                ChatRoomMember chatRoomMember = parseChatRoomMember(json, queueInfo);
                int size = mMicQueueMemberMap.size();
                if (size > 0){
                    // An account may hold only one seat, so it is cleared from every seat, the
                    // target included; remote mute is then reapplied for each seat's member, null
                    // for emptied seats.
                    for (int i = 0; i < size; i++){
                        RoomQueueInfo media = mMicQueueMemberMap.valueAt(i);
                        if (media.mChatRoomMember != null
                                && Objects.equals(media.mChatRoomMember.getAccount(), chatRoomMember.getAccount())){
                            media.mChatRoomMember = null;
                        }
                        AudioEngineManager.get().setRemoteMute(media.mChatRoomMember);
                    }
                }
                RoomQueueInfo newinfo = mMicQueueMemberMap.get(position);
                // After the sweep, a different account still on the target seat is being
                // displaced, so event 25 is raised for it.
                if (newinfo != null && newinfo.mChatRoomMember != null
                        && !Objects.equals(newinfo.mChatRoomMember.getAccount(), chatRoomMember.getAccount())) {
                    noticeDownCrowdedMic(position, newinfo.mChatRoomMember.getAccount());
                }
                // The new member carries the message sender's extension and replaces the seat's
                // previous member object.
                chatRoomMember.setExtension(senderExtension);
                queueInfo.mChatRoomMember = chatRoomMember;
                AudioEngineManager.get().setRemoteMute(chatRoomMember);//设置静音
                //上麦，设置自己身份
                if (!AvRoomDataManager.get().isOwnerOnMic()) {
                    AudioEngineManager.get().setRole(2);
                }
                //自己上麦
                if (AvRoomDataManager.get().isOwner(chatRoomMember.getAccount())) {
                    AudioEngineManager.get().setRole(1);
                    if (!AvRoomDataManager.get().mIsNeedOpenMic || queueInfo.mRoomMicInfo.isMicMute()) { //房间静音相关属性
                        AudioEngineManager.get().setMute(true);
                    }
                }
                noticeUpMic(Integer.parseInt(key), chatRoomMember.getAccount());
            }
        } else {
            // An empty occupant value only sets role 2 without touching any seat.
            AudioEngineManager.get().setRole(2);
        }
    }

    private ChatRoomMember parseChatRoomMember(JsonObject json, RoomQueueInfo queueInfo) {
        ChatRoomMember chatRoomMember = new ChatRoomMember();
        // The uid is read as an int and stored as text; absent fields stay unset.
        if (json.has("uid")) {
            chatRoomMember.setAccount(String.valueOf(json.get("uid").getAsInt()));
        }

        if (json.has("nick")) {
            chatRoomMember.setNick(json.get("nick").getAsString());
        }

        if (json.has("avatar")) {
            chatRoomMember.setAvatar(json.get("avatar").getAsString());
        }

        //性别
        if (json.has("gender")) {
            // Gender is written straight to the seat, even though the member itself is assigned
            // later by the caller.
            queueInfo.gender = json.get("gender").getAsInt();
        }
        return chatRoomMember;
    }

    /**
     * 下麦
     * <p>
     * key  麦序
     */
    private void downMicroQueue(String key) {

        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;

        // Empty keys and a missing seat map are ignored.
        if (TextUtils.isEmpty(key) || mMicQueueMemberMap == null) {
            return;
        }
        int position = Integer.parseInt(key);
        RoomQueueInfo queueInfo = mMicQueueMemberMap.get(position);
        // Empty seats produce no event.
        if (queueInfo != null && queueInfo.mChatRoomMember != null) {

            String downAccount = queueInfo.mChatRoomMember.getAccount();
            //下麦是自己,关闭主播,打开观众
            if (AvRoomDataManager.get().isOwner(downAccount)) {
                // When isOwner accepts the leaving account, a running countdown is stopped and the
                // audio role drops to 2.
                if (AvRoomDataManager.get().isStartCountdown()) {
                    AvRoomModel.get().stopCountdown().subscribe();
                }
                AudioEngineManager.get().setRole(2);
            }
            // The seat is cleared before the event so subscribers see it empty.
            queueInfo.mChatRoomMember = null;
            noticeDownMic(key, downAccount);
        }
    }

    /**
     * 房间信息变化
     * <p>
     * roomUpdateEvent
     */
    private void chatRoomInfoUpdate(ChatRoomMessage message) {
        ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
        Map<String, Object> extension = attachment.getExtension();
        // Extension "type" selects the work: 2 seat info, 1 room info, 3 both with the seat
        // handled first; other values do nothing.
        if (extension != null && extension.get("type") != null) {
            Gson gson = new Gson();
            // The cast expects the SDK to deliver the type as an Integer.
            int type = (int) extension.get("type");
            if (type == 2) {
                roomQueueMicUpdate(extension, gson);

            } else if (type == 1) {
                roomInfoUpdate(extension, gson);
            } else if (type == 3) {
                roomQueueMicUpdate(extension, gson);
                roomInfoUpdate(extension, gson);
            }
        }
    }

    /**
     * 麦序信息更新
     *
     * @param extension
     * @param gson
     */
    private void roomQueueMicUpdate(Map<String, Object> extension, Gson gson) {
        String micInfoStr = (String) extension.get("micInfo");
        if (!TextUtils.isEmpty(micInfoStr)) {
            // micInfo is a JSON string parsed with Gson into RoomMicInfo; its position picks the
            // seat.
            RoomMicInfo roomMicInfo = gson.fromJson(micInfoStr, RoomMicInfo.class);
            if (roomMicInfo != null) {
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(roomMicInfo.getPosition());
                if (roomQueueInfo != null) {
                    // The seat's mic info is replaced wholesale; for a seat held by an account
                    // isOwner accepts, role 1 is set and mute recomputed from mIsNeedOpenMic and
                    // the new mute flag.
                    roomQueueInfo.mRoomMicInfo = roomMicInfo;
                    if (roomQueueInfo.mChatRoomMember != null) {
                        if (AvRoomDataManager.get().isOwner(roomQueueInfo.mChatRoomMember.getAccount())) {
                            AudioEngineManager.get().setRole(1);
                            AudioEngineManager.get()
                                    .setMute(!AvRoomDataManager.get().mIsNeedOpenMic || roomQueueInfo.mRoomMicInfo.isMicMute());
                        }
                    }
                    // Position is shifted by one for subscribers: SDK position 0 is published as
                    // 1.
                    noticeMicPosStateChange(roomMicInfo.getPosition() + 1, roomQueueInfo);
                }
            }
        }
    }

    /**
     * 房间信息更新
     *
     * @param extension
     * @param gson
     */
    private void roomInfoUpdate(Map<String, Object> extension, Gson gson) {
        String roomInfoStr = (String) extension.get("roomInfo");
        if (!TextUtils.isEmpty(roomInfoStr)) {
            // The parsed RoomInfo replaces mCurrentRoomInfo entirely; nothing is copied over from
            // the previous object.
            RoomInfo roomInfo = gson.fromJson(roomInfoStr, RoomInfo.class);
            if (roomInfo != null) {
                AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
                noticeRoomInfoUpdate(roomInfo);
            }
        }
    }

    /**
     * 自己进入房间时在公屏插入房间介绍
     */
    private void sendDescMessage(ChatRoomMessage message) {
        // Skipped when isRoomOwner is true; otherwise only the current user's own entry triggers
        // the tip.
        if (AvRoomDataManager.get().isRoomOwner()) {
            return;
        }
        String fromAccount = message.getFromAccount();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(fromAccount) && fromAccount.equals(String.valueOf(AuthModel.get().getCurrentUid()))) {
            String roomDesc = roomInfo.getRoomDesc();
            String introduction = roomInfo.getIntroduction();
            // With both description and introduction present the text is "[desc]\nintro", e.g.
            // "[Rules]\nBe kind"; otherwise a fixed hint is shown.
            if (!TextUtils.isEmpty(roomDesc) && !TextUtils.isEmpty(introduction)) {
                ChatRoomMessage tipMessage = ChatRoomMessageBuilder.createTipMessage(introduction);
                tipMessage.setContent("[" + roomDesc + "]\n" + introduction);
                // Published as event 3, ahead of the enter message that dealChatMessage publishes
                // right after.
                addMessagesImmediately(tipMessage);
            } else {
                ChatRoomMessage tipMessage = ChatRoomMessageBuilder.createTipMessage("可点击房间话题查看本房间玩法");
                tipMessage.setContent("可点击房间话题查看本房间玩法");
                addMessagesImmediately(tipMessage);
            }
        }
    }

    /**
     * 成员进入房间
     *
     * @param account
     * @param message
     */
    @SuppressLint("CheckResult")
    private void chatRoomMemberIn(String account, ChatRoomMessage message) {

        ChatRoomMessageExtension chatRoomMessageExtension = message.getChatRoomMessageExtension();
        ChatRoomMember chatRoomMember = new ChatRoomMember();

        Map<String, Object> senderExtension = null;
        // Nick, avatar and extension come from the message's chat-room extension when it is
        // present.
        if(chatRoomMessageExtension != null){
            chatRoomMember.setNick(chatRoomMessageExtension.getSenderNick());
            chatRoomMember.setAvatar(chatRoomMessageExtension.getSenderAvatar());
            senderExtension = chatRoomMessageExtension.getSenderExtension();
        }

        chatRoomMember.setAccount(account);

        if (senderExtension != null) {
            // The sender extension is keyed by account; only a map entry is unpacked.
            Object accountExtension = senderExtension.get(chatRoomMember.getAccount());
            if (accountExtension instanceof Map) {
                senderExtension = (Map<String, Object>) senderExtension.get(chatRoomMember.getAccount());
                int fromType = 0;
                if (null != senderExtension) {
                    // fromType defaults to 0 and workAuthor to ""; the extension's avatar, when
                    // present, replaces the one from the message.
                    if (senderExtension.containsKey("fromType")) {
                        fromType = (int) senderExtension.get("fromType");
                    }
                    if (senderExtension.containsKey("avatar")) {
                        chatRoomMember.setAvatar((String) senderExtension.get("avatar"));
                    }
                    String workAuthor = "";
                    if (senderExtension.containsKey("workAuthor")) {
                        workAuthor = (String) senderExtension.get("workAuthor");
                    }

                    // fromType and workAuthor are copied into the message's remote extension,
                    // created if missing, so screen consumers can read them from the message
                    // itself.
                    Map<String, Object> remoteExtension = message.getRemoteExtension();
                    if(remoteExtension == null){
                        remoteExtension = new HashMap<>();
                    }
                    remoteExtension.put("fromType", fromType);
                    remoteExtension.put("workAuthor", workAuthor);

                    message.setRemoteExtension(remoteExtension);
                }
            }
        }
        // Appended without a duplicate check; chatRoomMemberExit removes only the first match.
        AvRoomDataManager.get().mRoomAllMemberList.add(chatRoomMember);
        boolean needToIntercept = needToHideEnterMessage(message);
        // A hidden entry is passed as null, which addMessagesImmediately drops, so no enter
        // message appears.
        addMessagesImmediately(needToIntercept ? null : message);
    }

    private boolean needToHideEnterMessage(ChatRoomMessage message) {
        // 进入房间消息是否需要隐身
        String hideEnter = NobleUtil.getResource("enterHide", message);

        // "1" hides the entry; "0" or any other value shows it.
        if (hideEnter.toLowerCase().equals("0")) {
            return false;
        } else if (hideEnter.toLowerCase().equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * 成员离开房间
     *  @param account
     *
     */
    private void chatRoomMemberExit(String account) {
        // Event 23 goes out first, even with no current room.
        noticeRoomMemberChange(false, account);

        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }

        // The account must be numeric for the on-mic check.
        if (AvRoomDataManager.get().isOnMic(Long.valueOf(account))) {
            SparseArray<RoomQueueInfo> micArray = AvRoomDataManager.get().mMicQueueMemberMap;
            int size = micArray.size();
            // The first seat holding the account is cleared and reported with its SparseArray key
            // as the position.
            for (int i = 0; i < size; i++) {
                RoomQueueInfo roomQueueInfo = micArray.valueAt(i);
                if (roomQueueInfo.mChatRoomMember != null && Objects.equals(roomQueueInfo.mChatRoomMember.getAccount(), account)) {
                    roomQueueInfo.mChatRoomMember = null;
                    noticeDownMic(String.valueOf(micArray.keyAt(i)), account);
                    break;
                }
            }
        }

        // Removes the first member list entry with that account.
        ListIterator<ChatRoomMember> iterator = AvRoomDataManager.get().mRoomAllMemberList.listIterator();
        while (iterator.hasNext()) {
            if (Objects.equals(iterator.next().getAccount(), account)) {
                iterator.remove();
                break;
            }
        }

    }


    /**
     * Builds a local tip with a fixed notice text; nothing is sent.
     */
    public ChatRoomMessage getFirstMessageContent() {
        ChatRoomMessage tipMessage = ChatRoomMessageBuilder.createTipMessage(
                "星河语音工作人员不会要求您提供个人信息，星河语音倡导绿色聊天，聊天内容包含任何违法，低俗，暴力，欺诈等不良信息，星河语音官方将采取封号处理。");
        tipMessage.setContent(
                "星河语音工作人员不会要求您提供个人信息，星河语音倡导绿色聊天，聊天内容包含任何违法，低俗，暴力，欺诈等不良信息，星河语音官方将采取封号处理。");
        return tipMessage;
    }

    /**
     * 发送房间提示消息
     */
    public Single<ChatRoomMessage> sendChatRoomTipMsg(long targetUid, int type) {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Both users must already be in UserModel's cache; nothing is fetched, and any miss fails
        // with an error Single.
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(targetUid);
        long myUid = AuthModel.get().getCurrentUid();
        UserInfo myUserInfo = UserModel.get().getCacheUserInfoByUid(myUid);
        if (roomInfo == null || userInfo == null || myUserInfo == null) {
            return Single.error(new Exception("roomInfo or userInfo or myUserInfo is null !"));
        }
        // Tip messages use first 2 with the given type as second; first 2 is in dealChatMessage's
        // screen list, so receivers display them.
        RoomTipAttachment attachment = new RoomTipAttachment(2, type);
        attachment.setUid(myUid);
        attachment.setNick(myUserInfo.getNick());
        attachment.setTargetUid(targetUid);
        attachment.setTargetNick(userInfo.getNick());
        ChatRoomMessage tipMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "",
                attachment);
        return sendChatRoomMessage(tipMessage, false);
    }

}

/*
 * Carries one chat room event as a mutable value object: an int code from the constants below
 * names what happened, and the fields hold whatever data that kind of event needs, such as a
 * message, a gift, a mic position or a wallet. A producer fills it through chained setters, each
 * of which returns this, for example new
 * RoomEvent().setEvent(RECEIVE_GIFT).setGiftReceiveInfo(info). A consumer reads getEvent first to
 * learn which getters hold data for it. Nothing checks that the payload matches the code, so any
 * field that was never set keeps its default.
 */
package com.minevo.xchat_android_core.manager;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiLuckyGiftReceiveInfo;
import com.minevo.xchat_android_core.im.custom.bean.CarAttachment;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MonsterHuntingResultAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MonsterStatusAttachment;
import com.minevo.xchat_android_core.im.custom.bean.NobleAttachment;
import com.minevo.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.minevo.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.minevo.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.room.auction.bean.AuctionInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;

import java.util.List;

/**
 * The event kinds are plain int constants, not an enum, so setEvent accepts any int and the
 * compiler cannot catch a wrong or unknown code; consumers have to compare against these values
 * themselves.
 */
public class RoomEvent {
    /**
     * Equals the default of the event field, so a RoomEvent whose setEvent was never called reads
     * as NONE.
     */
    public static final int NONE = 0;
    /*********************** 聊天室事件回调 ********************/
    public static final int ENTER_ROOM = 1;//进入聊天室失败
    public static final int KICK_OUT_ROOM = 2;//被踢出房间
    public static final int RECEIVE_MSG = 3;//接收到消息
    public static final int KICK_DOWN_MIC = 4;//踢下麦
    public static final int INVITE_UP_MIC = 5;//邀请上麦
    public static final int DOWN_MIC = 6;//下麦
    public static final int MIC_QUEUE_STATE_CHANGE = 7;//麦位信息发生改变
    public static final int ADD_BLACK_LIST = 8;//拉黑用户
    public static final int UP_MIC = 9;//上麦
    public static final int ROOM_INFO_UPDATE = 10; //房间重要信息发生变化
    public static final int ROOM_MANAGER_ADD = 11; //添加房间管理员
    public static final int ROOM_MANAGER_REMOVE = 12; //移除房间管理员
    public static final int SPEAK_STATE_CHANGE = 13; //禁言状态改变
    public static final int FOLLOW = 14; //关注
    public static final int UNFOLLOW = 15; //取消关注
    public static final int RECHARGE = 16; //充值成功
    public static final int AUCTION_START = 17; //拍卖开始
    public static final int AUCTION_FINISH = 18;//拍卖结束
    public static final int AUCTION_UPDATE = 19; //拍卖改变
    public static final int ROOM_EXIT = 20; //房间退出
    public static final int AUCTION_UPDATE_FAIL = 21;//更新失败，竞拍者不在房间
    public static final int ROOM_MEMBER_IN = 22; // 房间成员进入
    public static final int ROOM_MEMBER_EXIT = 23; // 房间成员离开
    public static final int ROOM_CHAT_RECONNECTION = 24; //聊天室连接状态， true 正常， false 断开连接
    public static final int DOWN_CROWDED_MIC = 25; //挤下麦位
    public static final int RTC_ENGINE_NETWORK_BAD = 26; //网络质量很差，不能清晰沟通
    public static final int RTC_ENGINE_NETWORK_CLOSE = 27; //网络彻底断开，无法交付数据
    public static final int METHOD_ON_AUDIO_MIXING_FINISHED = 28; //歌曲播放完成
    public static final int ON_NOBLE_CAN_USE = 29; //贵族可使用
    public static final int ON_NOBLE_MEMBER_IN = 30; //贵族进入
    public static final int ON_OPEN_NOBLE_NOTICE = 31; //开通贵族的全服公告
    public static final int ON_QUEUE_MEMBER_INFO_UPDATE = 32; //麦上人员信息更新
    public static final int CAR_MEMBER_IN = 33; //守护进入
    public static final int RECEIVE_GIFT = 34; //普通礼物赠送
    public static final int RECEIVE_MULTI_GIFT = 35; //多人礼物赠送
    public static final int GIFT_OUT_OF_DATE = 36; //和服务器时间不一致时使用
    public static final int WALLET_UPDATE = 37; //钱包信息更新
    public static final int MAGIC_OUT_OF_DATE = 38; //和服务器时间不一致时使用
    public static final int RECEIVED_SINGLE_MAGIC = 39;  //单个魔法表情
    public static final int RECEIVED_ALL_MIC_MAGIC = 40;  //全麦魔法表情
    public static final int MONSTER_HUNTING = 41;
    public static final int MONSTER_HUNTING_ANIMATION_FINISHED = 42;
    public static final int MONSTER_STATUS_CHANGED = 43;
    public static final int MONSTER_HUNTING_RESULT = 44;
    public static final int DRAGON_BAR_START = 45;
    public static final int DRAGON_BAR_END = 46;
    public static final int DRAGON_BAR_SELF_START = 47;
    public static final int DRAGON_BAR_CANCEL = 48;
    public static final int BOX_NOTIFY = 49;
    public static final int BOX_GIFT = 50;
    public static final int RECEIVE_LUCKY_GIFT = 51; //单人连送礼
    /**
     * Values 53 to 59 are not defined here, so the numbering jumps straight to 60; a new constant
     * must pick a value not already taken or two kinds of event will match the same code.
     */
    public static final int RECEIVE_MULTI_LUCKY_GIFT = 52; //多人连送礼
    //代表连送礼
    private List<MultiLuckyGiftReceiveInfo> multiLuckyGiftReceiveInfos;


    public static final int BOX_CRIT_ACT_START = 60;
    public static final int BOX_CRIT_ACT_END = 61;
    public static final int BOX_CRIT_ACT_WIN = 62;
    public static final int RECEIVE_RED_PACKAGE = 63;




    /**
     * Starts at 0, the value of NONE, until setEvent is called.
     */
    private int event = 0;
    /**
     * Defaults to 0 and is returned unchanged by getCode; the meaning of a given value is left to
     * whoever calls setCode and whoever reads it.
     */
    private int code;
    //自定义消息的附件
    private RoomQueueMsgAttachment queueMsgAttachment;
    private ChatRoomMessage mChatRoomMessage;
    private CustomAttachment customAttachment;
    private boolean success;
    private ChatRoomKickOutEvent reason;
    /**
     * Is public and has a chained setter but no getter, so readers use the field directly.
     */
    public RoomQueueInfo roomQueueInfo;
    /**
     * Integer.MIN_VALUE marks an event that never received a position, so a reader can tell it
     * apart from any value passed to setMicPosition, including 0 or a negative number.
     */
    private int micPosition = Integer.MIN_VALUE;
    /**
     * Stays null unless setMicPositionList is called; the setter keeps the caller's list reference
     * without copying it, so later changes to that list show through getMicPositionList.
     */
    private List<Integer> micPositionList;
    private String account; // 某个用户的账户
    /**
     * Like the car attachment on the next line, this is public and write-only through its setter,
     * so consumers read the field directly rather than through a getter.
     */
    public NobleAttachment mRoomNobleMsgAttachment; //房间贵族信息
    public CarAttachment mRoomCarMsgAttachment; //守护信息
    //自定义消息
    private GiftReceiveInfo mGiftReceiveInfo;//普通礼物
    private MultiGiftReceiveInfo mMultiGiftReceiveInfo;//多人礼物
    private MagicReceivedInfo mMagicReceivedInfo;  //单人魔法表情
    private MultiMagicReceivedInfo mMultiMagicReceivedInfo;  //多人魔法表情
    private WalletInfo mWalletInfo;//钱包信息
    /**
     * Defaults to -1 until setPosState is called, so -1 is what getPosState returns for any event
     * that carried no position state.
     */
    private int posState = -1;
    private AuctionInfo auctionInfo;
    private MonsterAttackInfo monsterAttackReceiveInfo;//怪物攻击礼物

    private MonsterAwardAttachment monsterAwardAttachment;

    private MonsterHuntingResultAttachment monsterHuntingResultAttachment;

    private MonsterStatusAttachment monsterStatusAttachment;

    public MonsterAttackInfo getMonsterAttackReceiveInfo() {
        return monsterAttackReceiveInfo;
    }

    public MonsterAwardAttachment getMonsterAwardAttachment() {
        return monsterAwardAttachment;
    }

    public MonsterHuntingResultAttachment getMonsterHuntingResultAttachment() {
        return monsterHuntingResultAttachment;
    }

    public MonsterStatusAttachment getMonsterStatusAttachment() {
        return monsterStatusAttachment;
    }

    /**
     * Declared among the getters but filled only by setRoomInfo; stays null on events that do not
     * carry room details.
     */
    private RoomInfo roomInfo;

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    public MultiMagicReceivedInfo getMultiMagicReceivedInfo() {
        return mMultiMagicReceivedInfo;
    }

    public CustomAttachment getCustomAttachment() {
        return customAttachment;
    }

    public List<Integer> getMicPositionList() {
        return micPositionList;
    }

    public int getMicPosition() {
        return micPosition;
    }

    public int getPosState() {
        return posState;
    }

    public WalletInfo getWalletInfo() {
        return mWalletInfo;
    }

    public String getAccount() {
        return account;
    }

    public MagicReceivedInfo getMagicReceivedInfo() {
        return mMagicReceivedInfo;
    }

    public ChatRoomKickOutEvent getReason() {
        return reason;
    }

    public GiftReceiveInfo getGiftReceiveInfo() {
        return mGiftReceiveInfo;
    }

    public MultiGiftReceiveInfo getMultiGiftReceiveInfo() {
        return mMultiGiftReceiveInfo;
    }

    public ChatRoomMessage getChatRoomMessage() {
        return mChatRoomMessage;
    }

    public int getCode() {
        return code;
    }

    /**
     * Is the value a consumer switches on to decide which of the other getters returns data for
     * this event; for any other getter the result is the field default, null, false, 0,
     * Integer.MIN_VALUE or -1.
     */
    public int getEvent() {
        return event;
    }

    public List<MultiLuckyGiftReceiveInfo> getMultiLuckyGiftReceiveInfos() {
        return multiLuckyGiftReceiveInfos;
    }

    /**
     * Each setter in this group stores its argument and returns this, so one expression can build
     * a complete event; a later call on the same instance overwrites the earlier value.
     */
    public RoomEvent setWalletInfo(WalletInfo info) {
        this.mWalletInfo = info;
        return this;
    }

    public RoomEvent setAuctionInfo(AuctionInfo auctionInfo) {
        this.auctionInfo = auctionInfo;
        return this;
    }

    public RoomEvent setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        return this;
    }


    public RoomEvent setRoomCarMsgAttachment(CarAttachment mRoomCarMsgAttachment) {
        this.mRoomCarMsgAttachment = mRoomCarMsgAttachment;
        return this;
    }

    public RoomEvent setQueueMsgAttachment(RoomQueueMsgAttachment queueMsgAttachment) {
        this.queueMsgAttachment = queueMsgAttachment;
        return this;
    }

    public RoomEvent setRoomNobleMsgAttachment(NobleAttachment mRoomNobleMsgAttachment) {
        this.mRoomNobleMsgAttachment = mRoomNobleMsgAttachment;
        return this;
    }

    public RoomEvent setAccount(String account) {
        this.account = account;
        return this;
    }

    public RoomEvent setRoomQueueInfo(RoomQueueInfo roomQueueInfo) {
        this.roomQueueInfo = roomQueueInfo;
        return this;
    }

    public RoomEvent setCode(int code) {
        this.code = code;
        return this;
    }

    public RoomEvent setChatRoomMessage(ChatRoomMessage mChatRoomMessage) {
        this.mChatRoomMessage = mChatRoomMessage;
        return this;
    }

    public RoomEvent setCustomAttachment(CustomAttachment mCustomAttachment) {
        this.customAttachment = mCustomAttachment;
        return this;
    }

    /**
     * The flag defaults to false, so an event built without this call reports isSuccess as false
     * instead of leaving it unknown.
     */
    public RoomEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public RoomEvent setReason(ChatRoomKickOutEvent reason) {
        this.reason = reason;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Any int is stored as given, including values that match none of the constants above.
     */
    public RoomEvent setEvent(int event) {
        this.event = event;
        return this;
    }

    public RoomQueueMsgAttachment getQueueMsgAttachment() {
        return queueMsgAttachment;
    }


    /**
     * Passing Integer.MIN_VALUE here makes the event look as if no position had been set, because
     * that is the field's default.
     */
    public RoomEvent setMicPosition(int position) {
        this.micPosition = position;
        return this;
    }

    public RoomEvent setMicPositionList(List<Integer> positionList) {
        this.micPositionList = positionList;
        return this;
    }

    public RoomEvent setPosState(int posState) {
        this.posState = posState;
        return this;
    }

    public RoomEvent setMagicReceivedInfo(MagicReceivedInfo info) {
        this.mMagicReceivedInfo = info;
        return this;
    }

    public RoomEvent setMultiMagicReceivedInfo(MultiMagicReceivedInfo info) {
        this.mMultiMagicReceivedInfo = info;
        return this;
    }

    public RoomEvent setGiftReceiveInfo(GiftReceiveInfo giftReceiveInfo) {
        this.mGiftReceiveInfo = giftReceiveInfo;
        return this;
    }



    public RoomEvent setMultiGiftReceiveInfo(MultiGiftReceiveInfo info) {
        this.mMultiGiftReceiveInfo = info;
        return this;
    }


    public RoomEvent setMonsterAttackReceiveInfo(MonsterAttackInfo info) {
        this.monsterAttackReceiveInfo = info;
        return this;
    }

    public RoomEvent setMonsterAwardAttachment(MonsterAwardAttachment attachment) {
        this.monsterAwardAttachment = attachment;
        return this;
    }

    public RoomEvent setMonsterHuntingResultAttachment(MonsterHuntingResultAttachment attachment) {
        this.monsterHuntingResultAttachment = attachment;
        return this;
    }

    public RoomEvent setMonsterStatusAttachment(MonsterStatusAttachment attachment) {
        this.monsterStatusAttachment = attachment;
        return this;
    }

    /**
     * Stores the list reference as given without copying, so the caller and every consumer of this
     * event share the same list object.
     */
    public RoomEvent setMultiLuckyGiftReceiveInfos(List<MultiLuckyGiftReceiveInfo> receiveInfos) {
        this.multiLuckyGiftReceiveInfos = receiveInfos;
        return this;
    }
}

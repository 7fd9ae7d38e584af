/*
 * Base attachment for the app's custom IM messages: each message carries a header type in first
 * and a sub-type in second, and the constants below name the values used for both. toJson hands
 * first, second and the payload from packData to CustomAttachParser.packData, and fromJson passes
 * a non-null payload to parseData. Subclasses override packData and parseData as a pair so that
 * what they write can be read back; the base versions write and read nothing. Many sub-types
 * append digits to their header, as 27 to 271 or 2710, but some reuse small values, so a sub-type
 * only means something together with its header.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.minevo.xchat_android_core.noble.NobleInfo;

/**
 * 自定义消息基类
 */

public class CustomAttachment implements MsgAttachment {

    /**
     * 自定义消息头类型
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_ROOM_TIP = 2;                 // 房间提示
    /**
     * Header and sub-type values overlap: 11, 12 and 13 are the headers
     * CUSTOM_MSG_HEADER_TYPE_PACKET, CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT and
     * CUSTOM_MSG_HEADER_TYPE_LOTTERY, and also the auction sub-types, so any dispatch must check
     * first before second.
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_AUCTION = 1;               // 竞拍消息
    public static final int CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC = 16;           //使用魔法表情
    public static final int CUSTOM_MSG_HEADER_TYPE_GIFT = 3;                     // 礼物
    public static final int CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT = 12;              // 多人礼物
    public static final int CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING = 17;         // 3D捕猎
    public static final int CUSTOM_MSG_HEADER_TYPE_OPEN_ROOM_NOTI = 6;           // 跨房间推送
    public static final int CUSTOM_MSG_HEADER_TYPE_ACCOUNT = 5; //账号变更消息
    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE = 8;         // 抱麦
    /**
     * Sub-types of CUSTOM_MSG_HEADER_TYPE_QUEUE follow the header-then-digit pattern: 8 becomes 81
     * and 82.
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE_INVITE = 81;  // 抱麦邀请
    public static final int CUSTOM_MSG_HEADER_TYPE_QUEUE_KICK = 82;  // 抱麦踢下麦

    public static final int CUSTOM_MSG_HEADER_TYPE_GOOD_NUMBER_INACTIVE = 147;  // 靓号失效

    // 表情聊天
    public static final int CUSTOM_MSG_HEADER_TYPE_FACE = 9;
    public static final int CUSTOM_MSG_HEADER_TYPE_PACKET = 11;                 // 红包
    public static final int CUSTOM_MSG_HEADER_TYPE_NOTICE = 10;                 // 广播
    public static final int CUSTOM_MSG_HEADER_TYPE_LOTTERY = 13;                 // 抽奖匹配提示
    public static final int CUSTOM_MSG_HEADER_TYPE_KICK_MIC = 18;                 // 踢人下麦
    public static final int CUSTOM_MSG_HEADER_TYPE_LUCKY_MONEY = 21;                 // 福袋
    public static final int CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP = 22;                 // 应用内分享
    /**
     * The share sub-types 221 to 224 sit in the 22x run of CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP
     * (22); the same 22 is also CUSTOM_MSG_SUB_TYPE_ROOM_TIP_ATTENTION_ROOM_OWNER, a sub-type of
     * the room tip header.
     */
    public static final int CUSTOM_MSG_SHARE_ROOM = 221;                 //分享
    public static final int CUSTOM_MSG_SHARE_FAMILY = 222;                 //分享
    public static final int CUSTOM_MSG_SHARE_TEAM = 223;                 //分享
    public static final int CUSTOM_MSG_SHARE_VOICE = 224;                 //分享

    public static final int CUSTOM_MESS_SUB_GOODNUM_OK = 146;

    public static final int CUSTOM_MSG_SUB_TYPE_MONSTER_HUNTING = 171;

    public static final int CUSTOM_MSG_MONSTER_AWARD = 19;
    public static final int CUSTOM_MSG_MONSTER_AWARD_MSG = 191;


    /**
     * 3D游戏
     */
    public static final int CUSTOM_NOTI_SUB_GAME_END = 172;                 //3D游戏结束消息
    /**
     * The 3D game values 172 to 174 continue the 17x run after CUSTOM_MSG_SUB_TYPE_MONSTER_HUNTING
     * (171), under CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING (17).
     */
    public static final int CUSTOM_NOTI_SUB_GAME_RESULT = 173;                 //3D游戏结算消息
    public static final int CUSTOM_NOTI_SUB_GAME_ATTACK = 174;                 //3D攻击消息

    /**
     * 更新房间消息子类型
     */
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO = 20;
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_GIFT = 201;                 // 礼物
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_AUDIO = 202;                 // 音频
    public static final int CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN = 203;                 // 清屏

    /**
     * 自定义消息子类型
     */
    public static final int CUSTOM_MESS_HEAD_NOBLE = 14;                 // 贵族
    public static final int CUSTOM_MESS_HEAD_CAR = 15;
    public static final int CUSTOM_MESS_TAROT = 44;

    public static final int CUSTOM_MESS_SUB_OPENNOBLE = 142;                 // 开通贵族
    public static final int CUSTOM_MESS_SUB_RENEWNOBLE = 143;                 // 续费
    /**
     * Named like a header, but its value lies in the 142 to 145 run of sub-types declared around
     * it.
     */
    public static final int CUSTOM_MSG_HEADER_TYPE_NOBLE_END = 144;
    public static final int CUSTOM_MESS_SUB_HADEXPIRE = 145;

    public static final int CUSTOM_MESS_SUB_CAR_EXPIRE = 151;                 // 座驾过期
    public static final int CUSTOM_MSG_HEADER_COMMON_SYSTEM_MSG = 23;                 //系统提示消息(聊天消息)
    public static final int CUSTOM_MESS_SUB_ROOM_WELCOME = 141;                 // 房间欢迎消息
    public static final int CUSTOM_MESS_SUB_ROOM_INCOME = 148;                 // 房间主播收入变化推送
    public static final int CUSTOM_MESS_SUB_RECOM_ROOM = 149;                 // 房间推荐消息

    public static final int CUSTOM_MESS_SUB_CAR_ENTER_ROOM = 159;                 // 进入房间座驾

    public static final int CUSTOM_MSG_SUB_TYPE_SYSTEM_MSG_MS_COMMUNITY_WORKS = 381;   // 作品审核通过
    public static final int CUSTOM_MSG_HEADER_SYSTEM_MSG_MS_COMMUNITY = 38;   // 社区系统消息
    public static final int CUSTOM_MSG_SUB_TYPE_SYSTEM_MSG_MS_COMMUNITY_TOPIC = 382;   // 话题审核通过
    public static final int CUSTOM_MSG_SUB_TYPE_SYSTEM_MSG_MS_COMMUNITY_H5 = 383;   // H5提示消息

    public static final int CUSTOM_MSG_FC_MSG = 39;                 // 1V1消息
    public static final int CUSTOM_MSG_SUB_FC_MSG_COUNTER = 391;                 // 1V1消息披露剩余消息数量
    public static final int CUSTOM_MSG_DYNAMIC = 47;                 // 动态
    public static final int CUSTOM_MSG_SUM_DYNAMIC_GREET = 471;                 // 动态打招呼
    public static final int CUSTOM_MSG_USERINFO_UPDATE = 45;                 // 用户信息更新
    public static final int CUSTOM_MSG_ALL_SERVICE_GIFT = 32;             //全服礼物
    /**
     * Named as sub-types, yet 33 and 34 are two-digit values like the header
     * CUSTOM_MSG_ALL_SERVICE_GIFT (32) beside them.
     */
    public static final int CUSTOM_MSG_SUB_LUCKY_GIFT = 33;             //幸运礼物
    public static final int CUSTOM_MSG_SUB_RANK_GIFT = 34;             //上榜礼物

    public static final int CUSTOM_MSG_DRAGON_BAR = 25;//借人宝箱

    public static final int CUSTOM_MSG_DRAGON_BAR_START = 251;//借人宝箱开始
    public static final int CUSTOM_MSG_DRAGON_BAR_END = 252;//借人宝箱结束
    public static final int CUSTOM_MSG_DRAGON_BAR_CANCEL = 253;//借人宝箱取消
    public static final int CUSTOM_MSG_DRAGON_BAR_RUNAWAY = 254;//借人宝箱走人

    public static final int CUSTOM_MSG_LEVEL_UP = 24;

    public static final int CUSTOM_MSG_BOX = 26;//私人礼物，活动送礼物，碎片分解碎片可得等

    public static final int CUSTOM_MSG_SUB_BOX_ME = 261;//私人礼物，活动送礼物，碎片分解碎片可得等
    public static final int CUSTOM_MSG_SUB_BOX_IN_ROOM = 262;//私人礼物，活动送礼物，碎片分解碎片可得等
    public static final int CUSTOM_MSG_SUB_BOX_ALL_ROOM = 263;//私人礼物，活动送礼物，碎片分解碎片可得等
    public static final int CUSTOM_MSG_SUB_BOX_ALL_ROOM_NOTIFY = 264;//私人礼物，活动送礼物，碎片分解碎片可得等
    public static final int CUSTOM_MSG_SUB_BOX_ALL_GIFT = 265;//私人礼物，活动送礼物，碎片分解碎片可得等

    public static final int CUSTOM_MSG_SUB_BOX_SEND_GIFT = 266;//宝箱赠送礼物
    public static final int CUSTOM_MSG_SUB_BOX_CRIT_ACT_START = 267;//宝箱暴击（中奖）活动开始
    public static final int CUSTOM_MSG_SUB_BOX_CRIT_ACT_END = 268;//宝箱暴击（中奖）活动结束
    public static final int CUSTOM_MSG_SUB_BOX_CRIT_ACT_WIN = 269;//宝箱暴击（中奖）

    public static final int CUSTOM_MSG_KTV = 27;//点歌
    public static final int CUSTOM_MSG_SUB_KTV_ADD = 271;//点歌
    public static final int CUSTOM_MSG_SUB_KTV_DELETE = 272;//删歌
    public static final int CUSTOM_MSG_SUB_KTV_DELETE_USER_ALL = 273;
    public static final int CUSTOM_MSG_SUB_KTV_SWITCH_NO_SEND = 274;//切换不搂歌
    public static final int CUSTOM_MSG_SUB_KTV_TOP = 275;//置顶
    public static final int CUSTOM_MSG_SUB_KTV_END = 276;//服务结束
    public static final int CUSTOM_MSG_SUB_KTV_STOP = 277;//暂停
    public static final int CUSTOM_MSG_SUB_KTV_CONTINUE = 278;//继续
    public static final int CUSTOM_MSG_SUB_KTV_SWITCH = 279;//切换不搂歌
    /**
     * After 279 the KTV run goes on with 2710, 2711 and 2712 rather than 280, since 28x values
     * belong to CUSTOM_MSG_PUBLIC_CHAT_HALL (28); so a sub-type is not always exactly one digit
     * longer than its header.
     */
    public static final int CUSTOM_MSG_SUB_KTV_FINISH = 2710;//播放完成
    public static final int CUSTOM_MSG_SUB_KTV_CLOSE = 2711;
    public static final int CUSTOM_MSG_SUB_KTV_OPEN = 2712;

    public static final int CUSTOM_MSG_PUBLIC_CHAT_HALL = 28;//公屏消息
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_GIFT = 281;//公屏礼物消息
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT = 282;//公屏@消息
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_TOP_BROADCAST = 283;//公屏顶部消息
    public static final int CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT_ME = 284;//@我的消息

    public static final int CUSTOM_MSG_QUEUING_MIC = 30;//排麦消息
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_NON_EMPTY = 301;//排麦消息
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_EMPTY = 302;//排麦消息
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_MODE_OPEN = 303;//排麦消息
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_MODE_CLOSE = 304;//排麦消息
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_FREE_MIC_OPEN = 305;//排麦消息
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_FREE_MIC_CLOSE = 306;//排麦消息
    public static final int CUSTOM_MSG_SUB_QUEUING_MIC_UP_MIC = 307;//排麦消息
    /**
     * The level-up sub-types sit under CUSTOM_MSG_LEVEL_UP (24) as 241 and 242, declared here in
     * reverse order.
     */
    public static final int CUSTOM_MSG_CHARM_LEVEL_UP = 242; //魅力等级提升
    public static final int CUSTOM_MSG_EXPER_LEVEL_UP = 241;//贵族等级提升
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_START = 11;       // 竞拍开始消息类型
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_FINISH = 12;       // 竞拍结束消息类型
    public static final int CUSTOM_MSG_SUB_TYPE_AUCTION_UPDATE = 13;       // 竞拍更新消息类型

    // 系统提示消息（聊天室）
    public static final int CUSTOM_MSG_SUB_TYPE_COMMON_SYSTEM_MSG_APPROVAL = 232;
    public static final int CUSTOM_MSG_SUB_TYPE_COMMON_SYSTEM_MSG_TEXT = 231;


    /**
     * Follows the same pattern under CUSTOM_MSG_HEADER_TYPE_GIFT (3): header 3, sub-type 31.
     */
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_GIFT = 31;        // 赠送（发送）礼物消息类型

    public static final int CUSTOM_MSG_SUB_TYPE_SEND_MULTI_GIFT = 121;   // 送多人礼物
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MULTI_GIFT = 122;

    public static final int CUSTOM_MSG_SUB_TYPE_NOTI_LOTTERY = 131;  // 抽奖匹配提示
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC = 161;
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC = 162;
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM = 181;     // 踢下房间（从指挥台踢）
    public static final int CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK = 182;     // 拉黑

    public static final int CUSTOM_MSG_SUB_TYPE_PACKET_FIRST = 111;
    public static final int CUSTOM_MSG_SUB_TYPE_ROOM_TIP_SHARE_ROOM = 21;  // 分享房间
    public static final int CUSTOM_MSG_SUB_TYPE_ROOM_TIP_ATTENTION_ROOM_OWNER = 22; // 关注房主

    public static final int CUSTOM_MSG_SUB_TYPE_FACE_SEND = 91;    // 发送表情类型

    public static final int CUSTOM_MSG_SUB_TYPE_SEND_LUCKY_MONEY = 211;
    public static final int CUSTOM_MSG_SUB_TYPE_RECEIVE_LUCKY_MONEY = 212;


    public static final int CUSTOM_MSG_ROOM_GIFT_VALUE = 42;
    public static final int CUSTOM_MSG_SUB_GIFT_VALUE_SYNC = 421;//小时榜榜数据同步

    // 红包
    public static final int CUSTOM_MSG_RED_PACKAGE = 46;
    public static final int CUSTOM_MSG_SUB_RED_PACKAGE_RECEIVE_ROOM_GIFT = 461;
    public static final int CUSTOM_MSG_SUB_RED_PACKAGE_RECEIVE_ROOM_DIAMOND = 462;
    public static final int CUSTOM_MSG_SUB_RED_PACKAGE_RECEIVE_ALL_GIFT = 463;
    public static final int CUSTOM_MSG_SUB_RED_PACKAGE_RECEIVE_ALL_DIAMOND = 464;
    public static final int CUSTOM_MSG_SUB_RED_PACKAGE_RECEIVE_ROOM_MSG = 465;


    public static final int CUSTOM_MESS_TAROT_SUCCESS = 441;

    /**
     * Header type choosing the message family, for example CUSTOM_MSG_DYNAMIC; set by the
     * two-argument constructor or setFirst, and left at 0 by the no-argument constructor.
     */
    protected int first;

    /**
     * Sub-type within the family picked by first, for example CUSTOM_MSG_SUM_DYNAMIC_GREET (471)
     * under 47.
     */
    protected int second;

    /**
     * Only getData and setData touch this field; fromJson passes the payload to parseData without
     * storing it here, so subclasses keep what they parse in their own fields.
     */
    protected JSONObject data;
    protected NobleInfo mNobleInfo;

    @Override
    public String toJson(boolean send) {
        // The send flag does not change the output; the header pair and packData's result always
        // go to CustomAttachParser.packData, and a subclass's parseData must accept the fields its
        // packData writes.
        return CustomAttachParser.packData(first, second, packData());
    }

    /**
     * 实现方法，解析具体数据字段
     */
    protected void parseData(JSONObject data) {
    }

    /**
     * A null payload is skipped, so parseData overrides may assume non-null data; in that case
     * nothing is reset and fields keep their constructed values.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    /**
     * The base payload is null; any subclass with fields to send overrides this together with
     * parseData.
     */
    protected JSONObject packData() {
        return null;
    }

    protected JSONArray packArray() {
        return null;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    /**
     * Subclasses either fix first and take only second, as DynamicGreetAttachment does, or pass
     * both through, as GiftAttachment does.
     */
    public CustomAttachment(int first, int second) {
        super();
        this.first = first;
        this.second = second;
    }

    /**
     * Leaves first and second at 0, a value no constant here uses, so callers must set both before
     * toJson.
     */
    public CustomAttachment() {

    }
}

/*
 * Declares the gift operations callers depend on. Sends go to one user, a room, several users, or
 * all mic seats, each returning an RxJava Single of a ServiceResult. Local lookups return gift
 * info by id or type, and two callbacks take incoming and self-sent chat room messages. Callers
 * subscribe to each Single to trigger and observe the send.
 */
package com.minevo.xchat_android_core.gift;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiLuckyGiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.RankGiftPanelInfo;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Query;

/**
 * 礼物的Model
 */
public interface IGiftModel {


    /**
     * 发送点对点礼物
     */
    Single<ServiceResult<GiftReceiveInfo>> sendPersonalGift(int giftId, int giftNum, long toUid, int comboId, String luckyTag, boolean isLuck);
    /**
     * Takes the same parameters as sendPersonalGift but is the variant used in the public chat
     * hall.
     */
    Single<ServiceResult<GiftReceiveInfo>> sendPersonalGiftInPublicChatHall(int giftId, int giftNum, long toUid, int comboId, String luckyTag, boolean isLuck);

    /**
     * 发送房间礼物
     */
    Single<ServiceResult<GiftReceiveInfo>> sendRoomGift(GiftInfo giftInfo, long toUid, long roomUid, int giftNum, int comboId, String luckyTag, boolean isLuck);

    /**
     * 群送礼物
     */
    Single<ServiceResult<MultiGiftReceiveInfo>> sendRoomMultiGift(int giftId, List<Long> uidList, long roomUid, int giftNum, int comboId, String luckyTag, boolean isLuck);

    /**
     * 全麦送福袋
     */
    Single<ServiceResult<List<MultiLuckyGiftReceiveInfo>>> sendLuckyBagToWholeMicro(int giftId, List<Long> uidList, long roomUid, int giftNum, int comboId);

    /**
     * 全麦送礼物
     */
    Single<ServiceResult<MultiGiftReceiveInfo>> sendWholeMicroGift(ChatRoomMessage chatRoomMessage, List<Long> uidList, long roomUid, String giftUid);



    /**
     * @return 礼物背包列表
     */
    Single<ServiceResult<List<GiftInfo>>> requestBagGiftInfos();

    /**
     * Returns the GiftInfo synchronously rather than through a Single.
     */
    GiftInfo findGiftInfoById(int giftId);

    /**
     * 解析出房间的各种礼物消息
     * @param messages
     */
    void onReceiveChatRoomMessages(List<ChatRoomMessage> messages);

    /**
     * 按类型获取礼物
     */
    List<GiftInfo> getGiftInfosByType(int giftType);

    /**
     * Overload without a type argument; the implementation decides which gifts it returns.
     */
    List<GiftInfo> getGiftInfosByType();

    /**
     * 获取排行礼物面板
     */
    Single<RankGiftPanelInfo> getRankGiftPanel(@Query("roomUid") long roomUid);

    /**
     * 房间消息发送成功
     * @param chatRoomMessage 己方发送的房间消息
     */
    void onSendRoomMessageSuccess(ChatRoomMessage chatRoomMessage);
}

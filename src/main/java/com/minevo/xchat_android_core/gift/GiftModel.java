/*
 * Gift module as a lazily created singleton: it keeps the gift catalogue, sends gifts through the
 * server API, and replays gift chat-room messages as room events. The catalogue is first read from
 * DemoCache and then refreshed from the server, and failed sends that report an expired gift
 * refresh it again. Each send path builds comma-joined targets, calls a Retrofit endpoint, and on
 * success adjusts the local gold or backpack count and broadcasts a custom chat-room message. Sent
 * and received gift messages pass the same filter into a queue. A Handler drains that queue one
 * item every 150 ms, emitting a RoomEvent and updating mic charm for each.
 */
package com.minevo.xchat_android_core.gift;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.minevo.xchat_android_core.DemoCache;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.exception.UnKnowException;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.GiftListInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiLuckyGiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.RankGiftPanelInfo;
import com.minevo.xchat_android_core.gift.exception.GiftOutOfDateException;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MultiLuckyGiftAttachment;
import com.minevo.xchat_android_core.im.custom.bean.RoomBoxGiftAttachment;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.box.GoldBoxHelper;
import com.minevo.xchat_android_core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.minevo.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.minevo.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <p> 礼物模块
 *
 */
public class GiftModel extends BaseModel implements IGiftModel {

    /**
     * Singleton instance for the double-checked locking in get(); volatile lets other threads see
     * only a fully constructed model.
     */
    private static volatile IGiftModel model;
    private Api api;
    /**
     * Gift catalogue used by the lookup methods. It is null until either the cache read or a
     * successful server refresh supplies it.
     */
    private GiftListInfo giftListInfo;

    /**
     * 接受礼物动画缓存队列
     */
    private List<CustomAttachment> giftQueue;

    /**
     * 转到主线程
     */
    private UiHandler handler;

    /**
     * Order matters: api must exist before requestGiftInfos() uses it, and the cached list is
     * loaded first so lookups work before the network answers.
     */
    private GiftModel() {
        api = ApiFactory.create(Api.class);
        giftListInfo = DemoCache.readGiftList();
        giftQueue = new ArrayList<>();
        // The refresh result is stored by the doOnSuccess in requestGiftInfos(), so nothing else
        // needs to observe it here.
        requestGiftInfos().subscribe();
        handler = new UiHandler(this);
    }

    /**
     * 放在队列中,逐个播放礼物动画
     *
     * @param data 动画展示的数据
     */
    private void addGiftMessage(CustomAttachment data) {
        // A message is posted only when the queue goes from empty to one item; after that the
        // handler reposts itself while items remain. Example: three attachments added together are
        // parsed at about 150, 300 and 450 ms.
        giftQueue.add(data);
        if (giftQueue.size() == 1) {
            handler.sendEmptyMessageDelayed(0, 150);
        }
    }

    private void addRoomGiftStat() {
        // Shared success statistic for the room paths: sendWholeMicroGift,
        // sendLuckyBagToWholeMicro, sendRoomMultiGift and sendRoomGift.
        StatUtil.onEvent(" room_gift", "房间_送礼成功");
    }

    /**
     * Handles a failed ServiceResult on the room send paths. The two known codes become chat-room
     * events, and any other code shows the server's error message as a short Toast.
     */
    private <T> void handleErr(ServiceResult<T> data) {
        if (data.getCode() == 2103) {
            //余额不足
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                    new RoomEvent().setEvent(16));
        } else if (data.getCode() == 8000) {
            //礼物过期
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(
                    new RoomEvent().setEvent(36));
            // An expired gift means the local catalogue is stale, so a fresh list is fetched to
            // replace it.
            requestGiftInfos().subscribe();
        } else {
            Toast.makeText(BasicConfig.INSTANCE.getAppContext(), data.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Drains giftQueue on the Looper of the thread that first created the model. It holds the
     * model only weakly, so pending delayed messages do not keep it reachable.
     */
    private static class UiHandler extends Handler {

        WeakReference<GiftModel> mReference;

        UiHandler(GiftModel model) {
            mReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg1) {
            // If the model has been collected, the message is dropped and nothing is reposted.
            GiftModel gm = mReference.get();
            if (gm == null) {
                return;
            }
            super.handleMessage(msg1);
            if (gm.giftQueue.size() > 0) {
                // The head is removed before parsing, so attachments are handled in arrival order.
                CustomAttachment data = gm.giftQueue.remove(0);
                if (data != null) {
                    gm.parseChatRoomAttachment(data);
                }
            }
            // Rescheduling only while items remain is the other half of the rule in
            // addGiftMessage: once the queue is empty, the next add must post again.
            if (gm.giftQueue.size() > 0) {
                sendEmptyMessageDelayed(0, 150);
            }
        }
    }


    /**
     * Double-checked locking: the unlocked check avoids synchronizing after creation, and the
     * locked check stops two threads from both constructing.
     */
    public static IGiftModel get() {
        if (model == null) {
            synchronized (GiftModel.class) {
                if (model == null) {
                    model = new GiftModel();
                }
            }
        }
        return model;
    }

    /**
     * 解析到礼物信息后, 抛出事件
     *
     * @param attachment 礼物数据
     */
    private void parseChatRoomAttachment(CustomAttachment attachment) {
        // Branch order matters. The second-code checks run before first == 3, so a
        // GiftAttachment(3, 33) from sendGiftMessage with type 3 raises event 51, while (3, 34)
        // and (3, 31) fall through to the first == 3 branch and raise event 34.
        if (attachment.getSecond() == 33) {
            GiftAttachment giftAttachment = (GiftAttachment) attachment;
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(51)
                    .setGiftReceiveInfo(giftAttachment.getGiftReceiveInfo()));
            GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(giftAttachment.getGiftReceiveInfo()));
        } else if (attachment.getSecond() == 122) {
            // The casts in this method rely on onSendRoomMessageSuccess queueing only attachments
            // whose codes match these branches.
            MultiLuckyGiftAttachment multiLuckyGiftAttachment = (MultiLuckyGiftAttachment) attachment;
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(52)
                    .setMultiLuckyGiftReceiveInfos(multiLuckyGiftAttachment.getMultiLuckyGiftReceiveInfos()));

            // The event is emitted even for an empty list, but mic charm is updated only from the
            // first entry, which is cast to RoomGiftValue.
            if (multiLuckyGiftAttachment.getMultiLuckyGiftReceiveInfos().size() > 0) {
                GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformBaseGiftValue((RoomGiftValue) multiLuckyGiftAttachment.getMultiLuckyGiftReceiveInfos().get(0)));
            }
        } else if (attachment.getFirst() == 3) {
            // 判断接受到的是单人礼物消息还是全麦礼物消息
            GiftAttachment giftAttachment = (GiftAttachment) attachment;
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(34)
                    .setGiftReceiveInfo(giftAttachment.getGiftReceiveInfo()));
            GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(giftAttachment.getGiftReceiveInfo()));
        } else if (attachment.getFirst() == 12 || attachment.getSecond() == 266) {
            // 全麦礼物通知
            MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) attachment;
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(35)
                    .setMultiGiftReceiveInfo(multiGiftAttachment.getMultiGiftReceiveInfo()));
            GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(multiGiftAttachment.getMultiGiftReceiveInfo()));
        }
    }

    /**
     * Incoming room messages take the same path as locally sent ones. A null or empty list is
     * ignored.
     */
    @Override
    public void onReceiveChatRoomMessages(List<ChatRoomMessage> messages) {
        if (messages != null && messages.size() > 0) {
            for (ChatRoomMessage message : messages) {
                onSendRoomMessageSuccess(message);
            }
        }
    }

    @Override
    public void onSendRoomMessageSuccess(ChatRoomMessage message) {

        ChatRoomMessage msg = message;
        // Non-custom messages are ignored; custom ones are assumed to carry a CustomAttachment.
        if (msg.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) msg.getAttachment();
            // This filter must stay in step with the branches of parseChatRoomAttachment. A queued
            // attachment that matches none of them is dequeued without raising any event.
            if (attachment.getSecond() == 33
                    || attachment.getSecond() == 34
                    || attachment.getSecond() == 122
                    || attachment.getFirst() == 3
                    || attachment.getFirst() == 12
                    || attachment.getSecond() == 266) {
                addGiftMessage(attachment);
            }
        }
    }

    /**
     * 获取礼物背包列表
     *
     * @return result
     */
    @Override
    public Single<ServiceResult<List<GiftInfo>>> requestBagGiftInfos() {
        // The uid is sent as a string query parameter; the Transformer is applied as on the other
        // endpoints.
        return api.getGiftBagList(AuthModel.get().getCurrentUid() + "")
                .compose(new Transformer<>());
    }

    /**
     * 给全麦上的用户送出一个礼物
     *
     * @param chatRoomMessage  全麦背包礼物
     * @param targetUids       目标对象
     * @param currentRoomUid   当前房间id
     * @param text             赠送语
     */
    @Override
    public Single<ServiceResult<MultiGiftReceiveInfo>> sendWholeMicroGift(ChatRoomMessage chatRoomMessage, List<Long> targetUids, long currentRoomUid, String text) {
        // Targets are joined with commas. Example: [101, 202] gives "101,202," and deleteCharAt
        // trims it to "101,202". The non-empty check guarantees a trailing comma exists to delete.
        if (targetUids != null && targetUids.size() > 0) {
            long uid = AuthModel.get().getCurrentUid();
            String ticket = AuthModel.get().getTicket();
            StringBuilder target = new StringBuilder();
            for (int i = 0; i < targetUids.size(); i++) {
                target.append(targetUids.get(i).longValue()).append(",");
            }
            target.deleteCharAt(target.length() - 1);

            // The message must carry a RoomBoxGiftAttachment; its code and record id identify the
            // box reward on the server.
            RoomBoxGiftAttachment attachment = (RoomBoxGiftAttachment) chatRoomMessage.getAttachment();

            Single<ServiceResult<MultiGiftReceiveInfo>> result = api.sendWholeMicroGift(target.toString(),
                    uid, attachment.getCode(),attachment.getRecordId(), currentRoomUid, ticket, text)
                    .compose(new Transformer<>())
                    .doOnSuccess(data -> {
                        if (data.isSuccess()) {
                            addRoomGiftStat();
                            sendBoxMultiGiftMessage(data.getData());
                        } else {
                            handleErr(data);
                        }
                    });

            return result;
        }
        // Null or empty targets fail without any network call.
        return Single.error(new Throwable("targetUids is useless"));
    }

    /**
     * 运气礼物全麦发送
     *
     * @param giftId           礼物id
     * @param targetUids       目标对象uid
     * @param currentRoomUid   当前房间id
     * @param giftNum    礼物数量
     * @param goldPrice  礼物价格
     * @return result
     */
    @Override
    public Single<ServiceResult<List<MultiLuckyGiftReceiveInfo>>> sendLuckyBagToWholeMicro(int giftId, List<Long> targetUids, long currentRoomUid, int giftNum, int goldPrice) {
        if (targetUids != null && targetUids.size() > 0) {
            long uid = AuthModel.get().getCurrentUid();
            StringBuilder target = new StringBuilder();
            for (int i = 0; i < targetUids.size(); i++) {
                target.append(targetUids.get(i).longValue()).append(",");
            }
            target.deleteCharAt(target.length() - 1);

            String ticket = AuthModel.get().getTicket();
            Single<ServiceResult<List<MultiLuckyGiftReceiveInfo>>> result = api.sendLuckyBagToWholeMicro(giftId, target.toString()
                    , uid, giftNum, ticket, currentRoomUid)
                    .compose(new Transformer<>())
                    .doOnSuccess(data -> {
                        if (data.isSuccess()) {
                            addRoomGiftStat();
                            // Local gold is reduced by price × count × targets. Example: price 10,
                            // 3 gifts, 4 targets gives 120, computed in int.
                            PayModel.get().minusGold(goldPrice * giftNum * targetUids.size());
                            sendMultiLuckyGiftMessage(data.getData());
                        } else {
                            handleErr(data);
                        }
                    });

            return result;
        }
        return Single.error(new Throwable("targetUids is useless"));
    }

    /**
     * 普通送礼
     *
     * @param giftId           礼物id
     * @param targetUids       目标对象uid
     * @param currentRoomUid   当前房间id
     * @param goldPrice  礼物价格
     * @param bagGiftNum 是否背包礼物
     */
    @Override
    public Single<ServiceResult<MultiGiftReceiveInfo>> sendRoomMultiGift(int giftId, List<Long> targetUids, long currentRoomUid, int giftNum, int goldPrice, String text, boolean bagGiftNum) {
        if (targetUids != null && targetUids.size() > 0) {
            long uid = AuthModel.get().getCurrentUid();
            String ticket = AuthModel.get().getTicket();
            StringBuilder target = new StringBuilder();
            for (int i = 0; i < targetUids.size(); i++) {
                target.append(targetUids.get(i).longValue()).append(",");
            }
            target.deleteCharAt(target.length() - 1);
            // The Single is cold, so building the gold request and then replacing it on the
            // backpack path issues only the chosen request when subscribed.
            Single<ServiceResult<MultiGiftReceiveInfo>> result = api.sendMultiGift(giftId, target.toString(), uid, giftNum, ticket, currentRoomUid, text);
            if (bagGiftNum) {
                result = api.sendMultiBagGift(giftId, target.toString(), uid, giftNum, ticket, currentRoomUid, text)
                        .compose(new Transformer<>());
            } else {
                result = result.compose(new Transformer<>());
            }
            result = result.doOnSuccess(data -> {
                if (data.isSuccess()) {
                    addRoomGiftStat();
                    if (bagGiftNum) {
                        // Backpack stock drops by giftNum × targets, for example 2 gifts to 3
                        // targets gives 6. Otherwise gold is reduced as in the lucky-bag path.
                        PayModel.get().changeGiftBagMsg(giftId, giftNum * targetUids.size());
                    } else {
                        PayModel.get().minusGold(goldPrice * giftNum * targetUids.size());
                    }
                    // The whole-mic message is broadcast only when the server echoes the same gift
                    // id.
                    if (data.getData().getGiftId() == giftId) {
                        sendMultiGiftMessage(data.getData());
                    }
                } else {
                    handleErr(data);
                }
            });

            return result;
        }
        return Single.error(new Throwable("targetUids is useless"));
    }

    /**
     * Private-chat gift: type field 2 and no room. Failures reach subscribers as typed errors
     * instead of handleErr. No local balance change or chat-room message happens here.
     */
    @Override
    public Single<ServiceResult<GiftReceiveInfo>> sendPersonalGift(int giftType, int giftId, long targetUid, int num, String text, boolean bagGiftNum) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // roomUid is null here; Retrofit omits a null @Field, while sendBagGift below takes a
        // primitive and sends 0.
        Single<ServiceResult<GiftReceiveInfo>> result = api.sendGift(giftType, giftId, targetUid, uid, num, ticket, 2, null,text);
        if (bagGiftNum) {
            result = api.sendBagGift(giftType, giftId, targetUid, uid, num, ticket, 2, 0L, text).compose(new Transformer<>());
        } else {
            result = result.compose(new Transformer<>());
        }
        // Maps codes to errors: 2103 gives BalanceNotEnoughExeption, 8000 gives
        // GiftOutOfDateException, and any other failure gives UnKnowException. Success passes the
        // result through unchanged.
        result = result.flatMap((Function<ServiceResult<GiftReceiveInfo>, SingleSource<ServiceResult<GiftReceiveInfo>>>) serviceResult -> {
            if (serviceResult.isSuccess()) {
                StatUtil.onEvent(" privatechat_gift", "私聊_送礼物");
                return Single.just(serviceResult);
            } else if (serviceResult.getCode() == 2103) {
                //余额不足
                return Single.error(new BalanceNotEnoughExeption(serviceResult.getMessage()));
            } if (serviceResult.getCode() == 8000) {
                //礼物失效
                return Single.error(new GiftOutOfDateException(serviceResult.getMessage()));
            } else {
                return Single.error(new UnKnowException());
            }
        });
        return result;
    }

    /**
     * Public chat hall gift: type field 5, with the hall uid from InitialModel as roomUid. Errors
     * are mapped as in sendPersonalGift.
     */
    @Override
    public Single<ServiceResult<GiftReceiveInfo>> sendPersonalGiftInPublicChatHall(int giftType, int giftId, long targetUid,
                                                                              int giftNum, String msg, boolean bagGiftNum) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // Long.parseLong runs here, before any Single exists, so a non-numeric hall uid throws
        // NumberFormatException directly to the caller.
        Single<ServiceResult<GiftReceiveInfo>> result = api.sendGift(giftType, giftId, targetUid, uid, giftNum,
                ticket, 5, Long.parseLong(InitialModel.get().getPublicChatHallUid()), msg);
        if (bagGiftNum) {
            result = api.sendBagGift(giftType, giftId, targetUid, uid, giftNum, ticket, 5,
                    Long.parseLong(InitialModel.get().getPublicChatHallUid()), msg).compose(new Transformer<>());
        } else {
            result = result.compose(new Transformer<>());
        }
        result = result.flatMap((Function<ServiceResult<GiftReceiveInfo>, SingleSource<ServiceResult<GiftReceiveInfo>>>) serviceResult -> {
            if (serviceResult.isSuccess()) {
                return Single.just(serviceResult);
            } else if (serviceResult.getCode() == 2103) {
                //余额不足
                return Single.error(new BalanceNotEnoughExeption(serviceResult.getMessage()));
            } else if (serviceResult.getCode() == 8000) {
                //礼物失效
                return Single.error(new GiftOutOfDateException(serviceResult.getMessage()));
            } else {
                return Single.error(new UnKnowException());
            }
        });
        return result;
    }

    @Override
    public Single<ServiceResult<GiftReceiveInfo>> sendRoomGift(GiftInfo giftInfo, long targetUid, long currentRoomUid, int giftNum, int sendType, String text, boolean bagGiftNum) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        int goldPrice = giftInfo.getGoldPrice();
        int giftType = giftInfo.getGiftType();
        int giftId = giftInfo.getGiftId();
        // sendType is passed straight to the server. The Single chosen below decides which
        // endpoint is actually called.
        Single<ServiceResult<GiftReceiveInfo>> result = api.sendGift(giftType, giftId, targetUid, uid, giftNum, ticket, sendType, currentRoomUid, text);
        if (bagGiftNum) {
            result = api.sendBagGift(giftType, giftId, targetUid, uid, giftNum, ticket, sendType, currentRoomUid, text).compose(new Transformer<>());
        } else {
            result = result.compose(new Transformer<>());
        }
        // On success a single target is charged: the backpack loses giftNum items, or gold drops
        // by goldPrice × giftNum. Failures go to handleErr.
        result = result.doOnSuccess(data -> {
            if (data.isSuccess()) {
                addRoomGiftStat();
                if (bagGiftNum) {
                    PayModel.get().changeGiftBagMsg(giftId, giftNum);
                } else {
                    PayModel.get().minusGold(goldPrice * giftNum);
                }
                // Gift type 3 is broadcast whatever gift id the server returns; other types need a
                // matching id.
                if (data.getData().getGiftId() == giftId || giftType == 3) {
                    sendGiftMessage(data.getData(), giftType);
                }
            } else {
                handleErr(data);
            }
        });

        return result;
    }

    /**
     * 通过giftId找到giftInfo
     *
     * @param giftId 礼物id
     */
    @Override
    public GiftInfo findGiftInfoById(int giftId) {
        // Linear search over the catalogue. It returns null when the list is not loaded or no gift
        // has the id.
        if (giftListInfo != null) {
            for (int i = 0; i < giftListInfo.getGift().size(); i++) {
                GiftInfo giftInfo = giftListInfo.getGift().get(i);
                if (giftInfo.getGiftId() == giftId) {
                    return giftInfo;
                }
            }
        }
        return null;
    }

    /**
     * 通过giftType找到giftInfo
     *
     * @param type 礼物类型
     */
    @Override
    public List<GiftInfo> getGiftInfosByType(int type) {
        // A missing or empty catalogue starts a refresh and returns an empty list at once, so
        // callers must ask again after it lands.
        if (giftListInfo != null&&giftListInfo.getGift()!=null &&giftListInfo.getGift().size()>0) {
            List<GiftInfo> giftInfos = new ArrayList<>();
            for (int i = 0; i < giftListInfo.getGift().size(); i++) {
                GiftInfo giftInfo = giftListInfo.getGift().get(i);
                if (giftInfo.getGiftType() == type) {
                    giftInfos.add(giftInfo);
                }
            }
            return giftInfos;
        }else {//重新请求礼物数据
            requestGiftInfos().subscribe();
            return new ArrayList<>();
        }
    }

    @Override
    public List<GiftInfo> getGiftInfosByType() {
        // When GoldBoxHelper.isHindBox() is true, gift types 6 and 7 are left out; type 2 is
        // always included. Example: types [2, 6, 7] give all three when false and only type 2 when
        // true.
        boolean isShow = GoldBoxHelper.isHindBox();
        if(giftListInfo != null&&giftListInfo.getGift()!=null &&giftListInfo.getGift().size()>0) {
            List<GiftInfo> giftInfos = new ArrayList<>();
            for (int i = 0; i < giftListInfo.getGift().size(); i++) {
                GiftInfo giftInfo = giftListInfo.getGift().get(i);
                if (giftInfo.getGiftType() == 2) {
                    giftInfos.add(giftInfo);
                    continue;
                }
                if(!isShow){
                    if (giftInfo.getGiftType() == 6 || giftInfo.getGiftType() == 7) {
                        giftInfos.add(giftInfo);
                    }
                }
            }
            return giftInfos;
        } else {//重新请求礼物数据
            requestGiftInfos().subscribe();
            return new ArrayList<>();
        }
    }

    @Override
    public Single<RankGiftPanelInfo> getRankGiftPanel(long roomUid) {
        long currentRoomUid = UserUtils.getCurrentRoomUid();
        // The request uses the room uid from UserUtils. handleSchedulers sets threading and
        // handleBeanData unwraps the ServiceResult.
        return api.getRankGiftPanel(currentRoomUid).compose(RxHelper.handleSchedulers()).compose(RxHelper.handleBeanData());
    }

    /**
     * Broadcasts a single-target gift. It does nothing without a current room or receive info.
     * Gift type 3 maps to message code 33, type 8 to 34, and any other type to 31.
     */
    private void sendGiftMessage(GiftReceiveInfo giftReceiveInfo, int type) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return;
        }
        if (giftReceiveInfo == null) {
            return;
        }
        long uid = AuthModel.get().getCurrentUid();

        int msgType = 31;
        if (type == 3) {
            msgType = 33;
        } else if (type == 8) {
            msgType = 34;
        }

        GiftAttachment attachment = new GiftAttachment(3, msgType);
        attachment.setUid(uid + "");
        attachment.setGiftReceiveInfo(giftReceiveInfo);

        GiftInfo giftInfo = giftReceiveInfo.getGift();
        // Missing gift info or an empty gift URL is filled from the local catalogue before sendMsg
        // queues the attachment for local playback.
        if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
            giftInfo = findGiftInfoById(giftReceiveInfo.getGiftId());
        }
        giftReceiveInfo.setGift(giftInfo);

        sendMsg(attachment, currentRoomInfo.getRoomId());
    }

    @SuppressLint("CheckResult")
    private void sendBoxMultiGiftMessage(MultiGiftReceiveInfo multiGiftReceiveInfo) {

        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return;
        }
        if (multiGiftReceiveInfo == null) {
            return;
        }
        long uid = AuthModel.get().getCurrentUid();
        // Box gifts use codes (26, 266), which parseChatRoomAttachment matches through second ==
        // 266.
        MultiGiftAttachment attachment = new MultiGiftAttachment(26, 266);
        attachment.setUid(uid + "");
        attachment.setMultiGiftAttachment(multiGiftReceiveInfo);

        sendMsg(attachment, currentRoomInfo.getRoomId());
    }


    @SuppressLint("CheckResult")
    private void sendMultiLuckyGiftMessage(List<MultiLuckyGiftReceiveInfo> multiLuckyGiftReceiveInfos) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return;
        }
        if (multiLuckyGiftReceiveInfos == null) {
            return;
        }
        long uid = AuthModel.get().getCurrentUid();

        // The lucky attachment is built with its default codes and the full receive list from the
        // server.
        MultiLuckyGiftAttachment multiLuckyGiftAttachment = new MultiLuckyGiftAttachment();
        multiLuckyGiftAttachment.setUid(uid + "");
        multiLuckyGiftAttachment.setMultiLuckyGiftReceiveInfos(multiLuckyGiftReceiveInfos);

        sendMsg(multiLuckyGiftAttachment, currentRoomInfo.getRoomId());

    }


    private void sendMultiGiftMessage(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) {
            return;
        }
        if (multiGiftReceiveInfo == null) {
            return;
        }
        long uid = AuthModel.get().getCurrentUid();
        // Codes (12, 121) are matched by the first == 12 branch of parseChatRoomAttachment.
        MultiGiftAttachment attachment = new MultiGiftAttachment(12, 121);
        attachment.setUid(uid + "");
        attachment.setMultiGiftAttachment(multiGiftReceiveInfo);

        GiftInfo giftInfo = multiGiftReceiveInfo.getGift();
        if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
            giftInfo = findGiftInfoById(multiGiftReceiveInfo.getGiftId());
        }
        multiGiftReceiveInfo.setGift(giftInfo);

        sendMsg(attachment, currentRoomInfo.getRoomId());
    }

    /**
     * 发送礼物消息到聊天室, 并在本地同步处理
     */
    private void sendMsg(CustomAttachment attachment, long roomId) {

        // Builds a custom message for the room id, adds it to the local message list, and queues
        // it for local animation through the same path as received messages. Only then is it sent,
        // with the send result not observed.
        ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId),
                        attachment);


        IMNetEaseManager.get().addMessages(chatRoomMessage);
        onSendRoomMessageSuccess(chatRoomMessage);
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false).subscribe();


    }


    /**
     * 请求礼物数据接口
     */
    private Single<ServiceResult<GiftListInfo>> requestGiftInfos() {
        // Only a successful result replaces giftListInfo and is saved to DemoCache. A failure
        // leaves the previous catalogue in place.
        return api.requestGiftInfos()
                .compose(new Transformer<>())
                .doOnSuccess(giftListResult -> {
                    if (giftListResult.isSuccess()) {
                        giftListInfo = giftListResult.getData();
                        DemoCache.saveGiftList(giftListInfo);
                    }
                });
    }

    /**
     * Retrofit endpoints. Comma-joined target lists are passed as the targetUids form field.
     */
    private interface Api {

        /**
         * 礼物信息列表
         */
        @GET("/gift/v2/list")
        Single<ServiceResult<GiftListInfo>> requestGiftInfos();

        /**
         * 单对单赠送
         *
         * @param giftId 礼物ID
         */
        @FormUrlEncoded
        @POST("/gift/v2/send")
        Single<ServiceResult<GiftReceiveInfo>> sendGift(@Field("giftType") int giftType, @Field("giftId") int giftId, @Field("targetUid") long targetUid,
                                                   @Field("uid") long uid, @Field("giftNum") int giftNum, @Field("ticket") String ticket, @Field("type") int type,
                                                   @Field("roomUid") Long roomUid, @Field("msg") String msg);

        /**
         * Backpack counterpart of sendGift. roomUid is a primitive long, so callers without a room
         * pass 0L.
         */
        @FormUrlEncoded
        @POST("/gift/v2/sendBackpackGift")
        Single<ServiceResult<GiftReceiveInfo>> sendBagGift(@Field("giftType") int giftType, @Field("giftId") int giftId, @Field("targetUid") long targetUid,
                                                      @Field("uid") long uid, @Field("giftNum") int giftNum, @Field("ticket") String ticket, @Field("type") int type,
                                                      @Field("roomUid") long roomUid, @Field("msg") String msg);


        /**
         * 全麦送礼物
         *
         * @param giftId     礼物ID List<Long> target 人员ID 用,隔开
         */
        @FormUrlEncoded
        @POST("gift/v2/sendWholeMicro")
        Single<ServiceResult<MultiGiftReceiveInfo>> sendMultiGift(@Field("giftId") int giftId, @Field("targetUids") String uid,
                                                             @Field("uid") long target, @Field("giftNum") int giftNum, @Field("ticket") String ticket,
                                                             @Field("roomUid") long roomUid, @Field("msg") String msg);

        /**
         * 运气礼物全麦发送
         *
         * @param giftId     礼物ID List<Long> target 人员ID 用,隔开
         */
        @FormUrlEncoded
        @POST("gift/v2/sendLuckyBagToWholeMicro")
        Single<ServiceResult<List<MultiLuckyGiftReceiveInfo>>> sendLuckyBagToWholeMicro(@Field("giftId") int giftId, @Field("targetUids") String uid,
                                                                                   @Field("uid") long target, @Field("giftNum") int giftNum, @Field("ticket") String ticket,
                                                                                   @Field("roomUid") long roomUid);

        /**
         * 背包礼物全麦发送
         *
         * @param giftId     礼物ID List<Long> target 人员ID 用,隔开
         * @param giftNum    礼物数量
         */
        @FormUrlEncoded
        @POST("/gift/v2/sendBackpackGiftToWholeMicro")
        Single<ServiceResult<MultiGiftReceiveInfo>> sendMultiBagGift(@Field("giftId") int giftId, @Field("targetUids") String uid,
                                                                @Field("uid") long target, @Field("giftNum") int giftNum, @Field("ticket") String ticket,
                                                                @Field("roomUid") long roomUid, @Field("msg") String text);

        /**
         * 开宝箱获取的全麦礼物发送
         *
         * @param target 人员ID 用,隔开
         * @param uid 送礼人uid
         * @param code 宝箱码
         * @param recordId 宝箱赠送记录id
         * @param roomUid 房间uid
         * @param ticket ticket
         * @param text 文本
         * @return ServiceResult<MultiGiftReceiveInfo>
         */
        @FormUrlEncoded
        @POST("/gift/v2/sendWholeMicroGift")
        Single<ServiceResult<MultiGiftReceiveInfo>> sendWholeMicroGift(@Field("targetUids") String target,
                                                                  @Field("uid") long uid, @Field("code") String code, @Field("recordId") long recordId,
                                                                  @Field("roomUid") long roomUid, @Field("ticket") String ticket,
                                                                  @Field("msg") String text);

        /**
         * 背包列表
         *
         * @param uId 用户uid
         */
        @GET("backpack/listUserBackpack")
        Single<ServiceResult<List<GiftInfo>>> getGiftBagList(@Query("uid") String uId);

        /**
         * Gift panel data for a room.
         */
        @GET("/hit-call/giftPanel")
        Single<ServiceResult<RankGiftPanelInfo>> getRankGiftPanel(@Query("roomUid") long roomUid);
    }

}

/*
 * Implements the magic model as a lazily created singleton that fetches the magic catalogue when
 * it is built and caches it with noble magics removed. Sending takes two steps. sendMagic or
 * sendAllMicMagic charges the server and adds animation data from the cached catalogue entry to
 * the returned info. sendSingleMagicMessage or sendMultiMagicMessage then wraps that info in a
 * custom chatroom attachment. After a message is sent, onSendRoomMessageSuccess queues magic
 * attachments, and a Handler drains them one at a time 150 ms apart, publishing a room event and
 * updating mic charm for each.
 */
package com.minevo.xchat_android_core.magic;

import android.os.Handler;
import android.os.Message;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.exception.UnKnowException;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MagicAttachment;
import com.minevo.xchat_android_core.magic.bean.MagicInfo;
import com.minevo.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.minevo.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.minevo.xchat_android_core.magic.exception.MagicOutOfDateException;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.minevo.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.minevo.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.minevo.xchat_android_library.net.api.ApiFactory;
import com.minevo.xchat_android_library.utils.CollectionUtils;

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

public class MagicModel extends BaseModel implements IMagicModel {

    /**
     * Volatile so the double-checked locking in get() publishes a fully built instance.
     */
    private static volatile IMagicModel model;
    private Api api = ApiFactory.create(Api.class);
    /**
     * Catalogue cache written only by getRemoteMagicList. Until a fetch succeeds it is null, and
     * every id lookup returns null.
     */
    private List<MagicInfo> mMagicInfos;

    /**
     * Pending magic attachments from sent messages, handled in insertion order by UiHandler.
     */
    private List<CustomAttachment> magicQueue = new ArrayList<>();
    /**
     * The handler holds this model only weakly, so a pending delayed message does not keep the
     * model reachable.
     */
    private UiHandler handler = new UiHandler(this);

    private MagicModel() {
        // Starts the catalogue fetch as soon as the singleton exists, so later id lookups can hit
        // the cache. The list is kept only through doOnSuccess.
        getRemoteMagicList().subscribe();
    }

    /**
     * Returns a new list without noble magics, and resets each item's magic type to 0 before
     * testing it, including items that are then dropped. Null input yields an empty list. Example:
     * [A normal, B noble] gives [A], with A and B both set to type 0.
     */
    private List<MagicInfo> filterNobleMagic(List<MagicInfo> magicInfos) {
        List<MagicInfo> result = new ArrayList<>();
        if (magicInfos == null) {
            return result;
        }
        for (int i = 0; i < magicInfos.size(); i++) {
            magicInfos.get(i).setMagicType(0);
            if (!magicInfos.get(i).isNobleMagic()) {
                result.add(magicInfos.get(i));
            }
        }
        return result;
    }

    /**
     * The outer unsynchronized check serves the common path. The inner check stops two threads
     * that both saw null from each building a model.
     */
    public static IMagicModel get() {
        if (model == null) {
            synchronized (MagicModel.class) {
                if (model == null) {
                    model = new MagicModel();
                }
            }
        }
        return model;
    }


    /**
     * Handles only first type 16. Second type 161 is published as room event 39 with single-target
     * info, and 162 as event 40 with multi-target info. Any other second type publishes nothing
     * and is then ignored by handleMagicGiftValue too.
     */
    private void parseChatRoomAttachment(CustomAttachment attachment) {
        if (attachment.getFirst() != 16) {
            return;
        }
        if (attachment.getSecond() == 161) {
            // 单人的魔法礼物
            MagicAttachment magicAttachment = (MagicAttachment) attachment;
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                    .setEvent(39)
                    .setMagicReceivedInfo(magicAttachment.getMagicReceivedInfo()));
        } else if (attachment.getSecond() == 162) {
            // 全体的魔法礼物
            MagicAllMicAttachment magicAllMicAttachment = (MagicAllMicAttachment) attachment;
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                    .setEvent(40)
                    .setMultiMagicReceivedInfo(magicAllMicAttachment.getMultiMagicReceivedInfo()));
        }

        handleMagicGiftValue(attachment);
    }


    @Override
    public Single<List<MagicInfo>> getLocalMagicList() {
        // Serves the cache only when it holds at least one item. An empty or null cache falls
        // through to a network fetch, which also refills it.
        if (!CollectionUtils.isEmpty(mMagicInfos)) {
            return Single.just(mMagicInfos);
        } else {
            return getRemoteMagicList();
        }
    }

    @Override
    public MagicInfo getMagicInfo(int magicId) {
        if (CollectionUtils.isEmpty(mMagicInfos)) {
            return null;
        }
        // Looks up by a probe object built from the id alone, so the match relies on MagicInfo's
        // equals comparing ids. indexOf returns the first match.
        int index = mMagicInfos.indexOf(new MagicInfo(magicId));
        if (index == -1) {
            return null;
        }
        return mMagicInfos.get(index);
    }

    @Override
    public Single<List<MagicInfo>> getRemoteMagicList() {
        return api.getMagicList()
                .compose(new Transformer<>())
                .flatMap((Function<ServiceResult, SingleSource<? extends List<MagicInfo>>>) (s) -> {
                    if (s == null) {
                        return Single.error(new Throwable("获取魔法列表失败,未知错误"));
                    }
                    if (s.isSuccess() && s.getData() != null) {
                        List<MagicInfo> newMagicInfoList = filterNobleMagic((List<MagicInfo>) s.getData());
                        return Single.just(newMagicInfoList);
                    }

                    if (s.isSuccess() && s.getData() == null) {
                        return Single.error(new Throwable("获取魔法列表失败,魔法列表信息为null"));
                    }
                    return Single.error(new Throwable("获取魔法列表失败,错误码：" + s.getCode()));
                })
                .doOnSuccess((data) -> {
                    // Caches the filtered list. The filter runs here over the list already
                    // filtered in flatMap.
                    mMagicInfos = filterNobleMagic(data);
                });
    }


    @Override
    public Single<List<MagicInfo>> getTargetMagicWall(long uid) {
        // Requests the wall for uid with orderType 1. Unlike the catalogue, this result is neither
        // filtered nor cached.
        return api.getReceivedMagicList(uid, 1)
                .compose(new Transformer<>())
                .flatMap((Function<ServiceResult, SingleSource<? extends List<MagicInfo>>>) (s) -> {
                    if (s == null) {
                        return Single.error(new Throwable("获取魔法墙失败,未知错误"));
                    }
                    if (s.isSuccess() && s.getData() != null) {
                        return Single.just((List<MagicInfo>) s.getData());
                    }

                    if (s.isSuccess() && s.getData() == null) {
                        return Single.error(new Throwable("获取魔法墙失败,魔法墙信息为null"));
                    }
                    return Single.error(new Throwable("获取魔法墙失败,错误码：" + s.getCode()));
                });
    }

    @Override
    public void handleMagicGiftValue(CustomAttachment attachment) {
        if (attachment == null)
            return;
        if (attachment.getFirst() != 16) {
            return;
        }
        // Converts the received info into a gift-value update and applies it to mic charm. A 161
        // message carries one receiver and a 162 message carries several.
        if (attachment.getSecond() == 161) {
            // 单人的魔法礼物
            MagicAttachment magicAttachment = (MagicAttachment) attachment;
            GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformBaseGiftValue(magicAttachment.getMagicReceivedInfo()));
        } else if (attachment.getSecond() == 162) {
            // 全体的魔法礼物
            MagicAllMicAttachment magicAllMicAttachment = (MagicAllMicAttachment) attachment;
            GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformBaseGiftValue(magicAllMicAttachment.getMultiMagicReceivedInfo()));
        }
    }


    @Override
    public void onSendRoomMessageSuccess(ChatRoomMessage message) {
        // Only custom messages are examined, and their attachment is cast to CustomAttachment.
        if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment.getFirst() == 16) {
                // 魔法消息排队，逐条延时处理
                magicQueue.add(attachment);
                if (magicQueue.size() == 1) {
                    handler.sendEmptyMessageDelayed(0, 150);
                }
            }
        }
    }

    @Override
    public Single<MultiMagicReceivedInfo> sendAllMicMagic(int magicId, List<Long> ids) {

        MagicInfo magicInfo = getMagicInfo(magicId);

        // Fails before any request when the id is not in the cache (including before the catalogue
        // has loaded) or when the target list is null or empty.
        if (magicInfo == null || ids == null || ids.size() <= 0) {
            return Single.error(new UnKnowException());
        }

        long uid = AuthModel.get().getCurrentUid();
        // Requires the current room info to be set, because its uid is read directly.
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        String ticket = AuthModel.get().getTicket();

        StringBuilder targetUids = new StringBuilder();
        // Joins ids with commas and then drops the trailing comma. Example: [5, 8, 13] becomes
        // "5,8,13". The earlier size check keeps deleteCharAt from running on an empty builder.
        for (int i = 0; i < ids.size(); i++) {
            targetUids.append(ids.get(i));
            targetUids.append(",");
        }
        targetUids.deleteCharAt(targetUids.length() - 1);

        return api.sendAllMicMagic(uid, targetUids.toString(), magicId, roomUid, ticket)
                .compose(new Transformer<>())
                .flatMap((Function<ServiceResult, SingleSource<? extends MultiMagicReceivedInfo>>) (s) -> {
                    MultiMagicReceivedInfo multiMagicReceivedInfo = (MultiMagicReceivedInfo) s.getData();
                    if (s.isSuccess() && multiMagicReceivedInfo != null) {
                        // Path animation, explosion animation and position come from the local
                        // catalogue entry rather than the server response.
                        multiMagicReceivedInfo.setPathAnim(magicInfo.getPathAnim());
                        multiMagicReceivedInfo.setExplodeAnim(magicInfo.getExplodeAnim());
                        multiMagicReceivedInfo.setPosition(magicInfo.getPosition());
                        return Single.just(multiMagicReceivedInfo);
                    } else {
                        // Code 2103 maps to BalanceNotEnoughExeption and code 8000 to
                        // MagicOutOfDateException, both carrying the server message. Anything
                        // else, including a success with null data, becomes UnKnowException.
                        if (s.getCode() == 2103) {
                            return Single.error(new BalanceNotEnoughExeption(s.getMessage()));
                        } else if (s.getCode() == 8000) {
                            return Single.error(new MagicOutOfDateException(s.getMessage()));
                        } else {
                            return Single.error(new UnKnowException());
                        }
                    }
                });
    }

    @Override
    public Single<MagicReceivedInfo> sendMagic(int magicId, long targetUid) {

        MagicInfo magicInfo = getMagicInfo(magicId);

        // Follows the same flow as sendAllMicMagic for a single target. An id missing from the
        // cache fails without a request.
        if (magicInfo == null) {
            return Single.error(new UnKnowException());
        }

        long uid = AuthModel.get().getCurrentUid();
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        String ticket = AuthModel.get().getTicket();
        // Sends the sender uid, target, magic id, room owner uid and login ticket as form fields.
        return api.sendSingleMagic(uid, targetUid, magicId, roomUid, ticket).compose(new Transformer<>())
                .flatMap((Function<ServiceResult, SingleSource<? extends MagicReceivedInfo>>) (s) -> {
                    MagicReceivedInfo magicReceivedInfo = (MagicReceivedInfo) s.getData();
                    if (s.isSuccess() && magicReceivedInfo != null) {
                        magicReceivedInfo.setPathAnim(magicInfo.getPathAnim());
                        magicReceivedInfo.setExplodeAnim(magicInfo.getExplodeAnim());
                        magicReceivedInfo.setPosition(magicInfo.getPosition());
                        return Single.just(magicReceivedInfo);
                    } else {
                        if (s.getCode() == 2103) {
                            return Single.error(new BalanceNotEnoughExeption(s.getMessage()));
                        } else if (s.getCode() == 8000) {
                            return Single.error(new MagicOutOfDateException(s.getMessage()));
                        } else {
                            return Single.error(new UnKnowException());
                        }
                    }
                });
    }

    @Override
    public Single<ChatRoomMessage> sendMultiMagicMessage(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Fails without sending when there is no current room or no info to post.
        if (roomInfo != null && multiMagicReceivedInfo != null) {
            long userId = AuthModel.get().getCurrentUid();
            MagicAllMicAttachment attachment = new MagicAllMicAttachment();
            attachment.setUid(String.valueOf(userId));
            attachment.setMultiMagicReceivedInfo(multiMagicReceivedInfo);
            // Addresses the message to the current room by turning its id into a string through
            // concatenation. The attachment carries the sender uid and the multi-target info.
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);
            return IMNetEaseManager.get().sendChatRoomMessage(message, false);
        } else {
            return Single.error(new Throwable("房间信息或者收到魔法为空"));
        }
    }

    @Override
    public Single<ChatRoomMessage> sendSingleMagicMessage(MagicReceivedInfo info) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Mirrors sendMultiMagicMessage but uses a single-target MagicAttachment.
        if (roomInfo != null && info != null) {
            long userId = AuthModel.get().getCurrentUid();
            MagicAttachment attachment = new MagicAttachment();
            attachment.setUid(String.valueOf(userId));
            attachment.setMagicReceivedInfo(info);
            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", attachment);
            return IMNetEaseManager.get().sendChatRoomMessage(message, false);
        } else {
            return Single.error(new Throwable("房间信息或者收到魔法为空"));
        }
    }

    /**
     * Retrofit endpoints. The catalogue is fetched by POST and the wall by GET with query
     * parameters, while both send calls are form-encoded POSTs.
     */
    private interface Api {
        @POST("/giftmagic/list")
        Single<ServiceResult<List<MagicInfo>>> getMagicList();

        @GET("/magicwall/get")
        Single<ServiceResult<List<MagicInfo>>> getReceivedMagicList(@Query("uid") long targetUid, @Query("orderType") int orderType);

        @FormUrlEncoded
        @POST("/giftmagic/v2/send/single")
        Single<ServiceResult<MagicReceivedInfo>> sendSingleMagic(@Field("uid") long uid,
                                                            @Field("targetUid") long targetUid,
                                                            @Field("giftMagicId") int magicId,
                                                            @Field("roomUid") long roomUid,
                                                            @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("/giftmagic/v2/send/wholemicro")
        Single<ServiceResult<MultiMagicReceivedInfo>> sendAllMicMagic(@Field("uid") long uid,
                                                                 @Field("targetUids") String targetUids,
                                                                 @Field("giftMagicId") int magicId,
                                                                 @Field("roomUid") long roomUid,
                                                                 @Field("ticket") String ticket);

    }


    /**
     * Drains magicQueue one attachment per message and reschedules itself 150 ms later while items
     * remain. If the model has been collected, the chain stops.
     */
    private static class UiHandler extends Handler {
        WeakReference<MagicModel> mReference;

        UiHandler(MagicModel model) {
            mReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            MagicModel model = mReference.get();
            if (model == null) {
                return;
            }
            super.handleMessage(msg);
            if (model.magicQueue.size() > 0) {
                // Removing the head keeps the order in which onSendRoomMessageSuccess queued
                // attachments. A null entry is skipped.
                CustomAttachment attachment = model.magicQueue.remove(0);
                if (attachment != null) {
                    model.parseChatRoomAttachment(attachment);
                }
            }
            // Checking the size again after the removal ends the chain once the queue is empty.
            // That is what lets the next enqueue start a new chain.
            if (model.magicQueue.size() > 0) {
                sendEmptyMessageDelayed(0, 150);
            }
        }
    }
}

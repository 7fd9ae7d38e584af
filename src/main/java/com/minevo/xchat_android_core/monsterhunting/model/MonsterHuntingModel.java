/*
 * Keeps one process-wide list of room monsters and publishes each change as a MonsterUpdateEvent.
 * The list is fed by NIM global broadcasts and by a list request. Broadcasts whose first code is
 * 17 are routed by their second code: 171 adds or replaces a monster, while 172 with status 4 and
 * 173 with status 3 show the monster and then drop it after 10 or 30 seconds. A one-second
 * CountDownTimer counts every monster's beforeAppearSeconds down to zero. Attack messages reported
 * as sent are queued and replayed onto the chat-room event stream one at a time, 150 ms apart.
 */
package com.minevo.xchat_android_core.monsterhunting.model;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.BaseProtocol;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.im.custom.bean.MonsterAttackAttachment;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import com.minevo.xchat_android_core.monsterhunting.bean.MonsterHuntingResult;
import com.minevo.xchat_android_core.monsterhunting.bean.MonsterInfo;
import com.minevo.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.minevo.xchat_android_core.monsterhunting.rxevent.MonsterUpdateEvent;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.statistic.LogFactory;
import com.minevo.xchat_android_core.statistic.LogWrapper;
import com.minevo.xchat_android_core.statistic.StatisticManager;
import com.minevo.xchat_android_core.statistic.protocol.LogProtocol;
import com.minevo.xchat_android_library.net.api.ApiFactory;
import com.minevo.xchat_android_library.event.EventPoster;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 怪兽广播消息管理
 */
public class MonsterHuntingModel extends BaseModel implements IMonsterHuntingModel {

    private static final String TAG = MonsterHuntingModel.class.getSimpleName();

    /**
     * Volatile so that the double-checked locking in get() never hands another thread a partly
     * built instance.
     */
    private static volatile IMonsterHuntingModel instance;

    /**
     * Construction registers the broadcast observer, so creating exactly one instance also means
     * exactly one observer for the process.
     */
    public static IMonsterHuntingModel get() {
        if (instance == null) {
            synchronized (MonsterHuntingModel.class) {
                if (instance == null) {
                    instance = new MonsterHuntingModel();
                }
            }
        }
        return instance;
    }

    /**
     * Static, so every instance and callback shares it. refreshMonster keeps at most one entry per
     * monsterId, and each MonsterUpdateEvent is built from this list.
     */
    private static final List<MonsterProtocol.DataBean> monsterList;
    /**
     * Null means no countdown is running; startCountTime creates a timer only in that case.
     */
    private static volatile CountDownTimer countDownTimer;

    static {
        monsterList = new LinkedList<>();
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that runs the
     * constructor, which here is whichever thread first calls get().
     */
    private UiHandler handler = new UiHandler(this);
    private Api api = ApiFactory.create(Api.class);
    /**
     * Pending attack attachments, oldest first. While it is non-empty, a handler message is
     * pending or being handled, which is why a drain is scheduled only when the size becomes 1.
     */
    private List<CustomAttachment> magicQueue = new ArrayList<>();

    /**
     * Retrofit endpoint definitions. Every call sends the login ticket as a form field or query
     * parameter.
     */
    private interface Api {

        /**
         * 攻击怪兽
         */
        @FormUrlEncoded
        @POST("/v1/monster/attack")
        Single<ServiceResult<MonsterAttackInfo>> attackMonster(@retrofit2.http.Field("uid") String uid,
                                                                        @retrofit2.http.Field("monsterId") String monsterId,
                                                                        @retrofit2.http.Field("roomUid") String roomUid,
                                                                        @retrofit2.http.Field("magicId") String magicId,
                                                                        @retrofit2.http.Field("ticket") String ticket);

        /**
         * 获取怪兽列表
         */
        @GET("v1/monster/list")
        Single<ServiceResult<List<MonsterProtocol.DataBean>>> getMonsterList(@Query("roomId") String roomId,
                                                                        @Query("ticket") String ticket);

        /**
         * 获取怪兽打怪结果
         */
        @GET("/v1/monster/draw/result")
        Single<ServiceResult<MonsterHuntingResult>> getRoomMonsterHuntingResult(@Query("monsterId") String monsterId,
                                                                                 @Query("ticket") String ticket);

        /**
         * 获取房间内进行中的怪兽
         */
        @GET("/v1/monster/ongoing")
        Single<ServiceResult<MonsterInfo>> getRoomMonsterList(@Query("roomUid") String roomUid,
                @Query("ticket") String ticket);

        /**
         * 查询怪兽信息
         */
        @GET("/v1/monster/query")
        Single<ServiceResult<MonsterInfo>> queryMonstersInfo(@Query("monsterIds") String[] monsterIds,
                @Query("ticket") String ticket);
    }

    private MonsterHuntingModel() {
        registerMonsterBroadcastMessage();
    }

    /**
     * Passing true registers the observer. The broadcast content must be JSON with a non-empty
     * body string, and that body is parsed again as its own JSON document.
     */
    private void registerMonsterBroadcastMessage() {
        NIMSDK.getMsgServiceObserve().observeBroadcastMessage(new Observer<BroadcastMessage>() {
            @Override
            public void onEvent(BroadcastMessage event) {
                if (event != null) {
                    String content = event.getContent();
                    Logger.i("全局广播:" + content);
                    if (TextUtils.isEmpty(content)) return;
                    JSONObject jsonObject = JSON.parseObject(content);
                    if (jsonObject == null) return;
                    // A broadcast without a body key is ignored.
                    if (jsonObject.containsKey("body")) {
                        String msgBody = jsonObject.getString("body");
                        if (TextUtils.isEmpty(msgBody)) return;
                        onReceivedNimBroadcastMessage(msgBody);
                    }
                }
            }
        }, true);
    }

    /**
     * Failures to parse the body into BaseProtocol are swallowed and the message is dropped. Only
     * first code 17 is handled, and a second code other than 171, 172 or 173 leaves the list
     * untouched.
     */
    private void onReceivedNimBroadcastMessage(String msgBody) {
        BaseProtocol baseProtocol = null;
        try {
            baseProtocol = JSON.parseObject(msgBody, BaseProtocol.class);
        } catch (Exception e) {

        }
        if (null == baseProtocol) return;
        if (baseProtocol.getFirst() != 17) return;
        MonsterProtocol monsterProtocol = null;
        MonsterProtocol.DataBean dataBean = null;
        switch (baseProtocol.getSecond()) {
            // The monster is upserted whatever its status, and its upcoming appearance is logged
            // with the current countdown.
            case 171:
                // 服务器广播
                monsterProtocol = JSON.parseObject(msgBody, MonsterProtocol.class);
                dataBean = monsterProtocol.getData();
                refreshMonster(dataBean);
                LogWrapper logFactory = LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_BUSINESS_LOG,
                        LogProtocol.Event.EVENT_MONSTER_WILL_APPEAR)
                        .append(LogProtocol.CommonKey.KEY_UID.getName(), String.valueOf(AuthModel.get().getCurrentUid()))
                        .append("monsterId", String.valueOf(dataBean.getMonsterId()))
                        .append("monsterStatus", String.valueOf(dataBean.getMonsterStatus()))
                        .append("beforeAppearSeconds", String.valueOf(dataBean.getBeforeAppearSeconds()));
                StatisticManager.Instance().sendAliyunLog(logFactory);
                break;
            case 172:
                // 服务器广播
                monsterProtocol = JSON.parseObject(msgBody, MonsterProtocol.class);
                dataBean = monsterProtocol.getData();
                Log.e(TAG, String.format("hotFragment: first: %s, second: %s", String.valueOf(baseProtocol.getFirst()), String.valueOf(baseProtocol.getSecond())));
                Log.e(TAG, String.format("hotFragment: status: %s, notifyMessage: %s", dataBean.getMonsterStatus(), dataBean.getNotifyMessage()));
                // For code 172 only status 4 changes state. Other statuses are just logged.
                if (dataBean.getMonsterStatus() == 4) {
                    // 10秒后移除
                    refreshMonster(dataBean);
                    // The delay runs off the main thread and the removal is moved back to it.
                    // Removal matches by id at that moment, so an entry that a later broadcast
                    // replaced under the same id is removed too.
                    Single.just(dataBean)
                            .delay(10, TimeUnit.SECONDS)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<MonsterProtocol.DataBean>() {
                                @Override
                                public void accept(MonsterProtocol.DataBean dataBean) throws Exception {
                                    // The loop breaks right after the removal, so the stale size
                                    // is never used again. Only the first match is removed, and an
                                    // event is posted only if a match was found.
                                    int size = monsterList.size();
                                    for (int i = 0; i < size; i++) {
                                        if (monsterList.get(i).getMonsterId() == dataBean.getMonsterId()) {
                                            monsterList.remove(i);
                                            EventPoster.post(new MonsterUpdateEvent(monsterList));
                                            break;
                                        }
                                    }
                                }
                            });
                }
                break;
            case 173:
                // 服务器广播
                MonsterHuntingResult result = JSON.parseObject(JSON.toJSONString(baseProtocol.getData()), MonsterHuntingResult.class);
                Log.e(TAG, String.format("hotFragment: first: %s, second: %s", String.valueOf(baseProtocol.getFirst()), String.valueOf(baseProtocol.getSecond())));
                if (result.getMonster() != null) {
                    Log.e(TAG, String.format("hotFragment: status: %s, notifyMessage: %s", result.getMonster().getMonsterStatus(), result.getMonster().getNotifyMessage()));
                    // For code 173 only status 3 shows the monster and schedules its removal 30
                    // seconds later.
                    if (result.getMonster().getMonsterStatus() == 3) {
                        refreshMonster(result.getMonster());
                        // 30秒后移除
                        Single.just(result.getMonster())
                                .delay(30, TimeUnit.SECONDS)
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<MonsterProtocol.DataBean>() {
                                    @Override
                                    public void accept(MonsterProtocol.DataBean dataBean) throws Exception {
                                        int size = monsterList.size();
                                        for (int i = 0; i < size; i++) {
                                            if (monsterList.get(i).getMonsterId() == dataBean.getMonsterId()) {
                                                monsterList.remove(i);
                                                EventPoster.post(new MonsterUpdateEvent(monsterList));
                                                break;
                                            }
                                        }
                                    }
                                });
                    }
                }
                break;
        }
    }

    /**
     * Replaces the entry with the same monsterId in place, keeping its position, or else appends
     * the new one. It then posts the list and makes sure the countdown is running. Example: for
     * [A(id 1), B(id 2)], an update for id 2 gives [A, B'], and one for id 3 gives [A, B, C].
     */
    private void refreshMonster(MonsterProtocol.DataBean dataBean) {
        int size = monsterList.size();
        boolean hasMonster = false;
        for (int i = 0; i < size; i++) {
            if (monsterList.get(i).getMonsterId() == dataBean.getMonsterId()) {
                monsterList.set(i, dataBean);
                hasMonster = true;
                break;
            }
        }
        if (!hasMonster) monsterList.add(dataBean);
        EventPoster.post(new MonsterUpdateEvent(monsterList));
        // Does nothing if a timer already exists, so repeated refreshes never stack timers.
        startCountTime();
    }

    /**
     * The uid and ticket are read at call time, so a caller never passes its own identity.
     */
    @Override
    public Single<ServiceResult<MonsterAttackInfo>> attackMonster(String monsterId, String roomUid, String magicId) {
        String ticket = AuthModel.get().getTicket();
        long currentUid = AuthModel.get().getCurrentUid();
        return api.attackMonster(String.valueOf(currentUid), monsterId, roomUid, magicId, ticket).compose(new Transformer<>());
    }

    /**
     * Clears the shared list before the request without posting an event, so listeners keep their
     * old view until a kept monster triggers refreshMonster. The token argument is sent as the
     * ticket.
     */
    @Override
    public void getMonsterList(String roomId, String token) {
        monsterList.clear();
        api.getMonsterList(roomId, token).compose(new Transformer<>())
                .subscribe(new Consumer<ServiceResult<List<MonsterProtocol.DataBean>>>() {
                    @Override
                    public void accept(ServiceResult<List<MonsterProtocol.DataBean>> serviceResult) throws Exception {
                        List<MonsterProtocol.DataBean> data = serviceResult.getData();
                        if (!CollectionUtils.isEmpty(data)) {
                            for (int i = 0; i < data.size(); i++) {
                                MonsterProtocol.DataBean dataBean = data.get(i);
                                // Keeps only monsters due within 180 seconds, including those
                                // already at zero. Example: 180 is kept and 200 is skipped.
                                if (dataBean.getBeforeAppearSeconds() <= 60 * 3) refreshMonster(dataBean);
                            }
                        }
                    }
                });
    }

    @Override
    public Single<ServiceResult<MonsterHuntingResult>> getRoomMonsterHuntingResult(String monsterId) {
        String ticket = AuthModel.get().getTicket();
        return api.getRoomMonsterHuntingResult(monsterId, ticket).compose(new Transformer<>());
    }

    /**
     * Queries by the current room's uid. If no room is current, it fails at once with an error
     * Single and makes no request.
     */
    @Override
    public Single<ServiceResult<MonsterInfo>> getRoomMonsterList() {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) return Single.error(new Throwable("房间信息为空"));
        String ticket = AuthModel.get().getTicket();
        return api.getRoomMonsterList(String.valueOf(mCurrentRoomInfo.getUid()), ticket).compose(new Transformer<>());
    }

    /**
     * Only custom messages whose attachment's first code is 17 are queued. The cast assumes every
     * custom attachment is a CustomAttachment. Example: three attachments arriving together are
     * handled at about 150, 300 and 450 ms.
     */
    @Override
    public void onSendMonsterAttackMessageSuccess(ChatRoomMessage chatRoomMessage) {
        if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment customAttachment = (CustomAttachment) chatRoomMessage.getAttachment();
            if (customAttachment.getFirst() == 17) {
                magicQueue.add(customAttachment);
                if (magicQueue.size() == 1) {
                    // 空闲才发送
                    handler.sendEmptyMessageDelayed(0, 150);
                }
            }
        }
    }

    /**
     * Wraps the attack info in a MonsterAttackAttachment tagged with the current uid and sends it
     * to the current room's chat room, keyed by room id. It yields an error Single if there is no
     * room or the info is null.
     */
    @Override
    public Single<ChatRoomMessage> sendMonsterHuntingMagicMessage(MonsterAttackInfo monsterAttackInfo) {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null || monsterAttackInfo == null)
            return Single.error(new Throwable("房间信息或者收到魔法为空"));
        long currentUid = AuthModel.get().getCurrentUid();
        MonsterAttackAttachment monsterAttackAttachment = new MonsterAttackAttachment();
        monsterAttackAttachment.setUid(String.valueOf(currentUid));
        monsterAttackAttachment.setMonsterAttackInfo(monsterAttackInfo);
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(mCurrentRoomInfo.getRoomId() + "", monsterAttackAttachment);
        return IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * Holds the model weakly; if the model has been collected, incoming messages are dropped.
     */
    private static class UiHandler extends Handler {

        WeakReference<MonsterHuntingModel> mReference;

        UiHandler(MonsterHuntingModel huntingModel) {
            mReference = new WeakReference<>(huntingModel);
        }

        @Override
        public void handleMessage(Message msg) {
            MonsterHuntingModel huntingModel = mReference.get();
            if (huntingModel == null) return;
            super.handleMessage(msg);
            // Takes one attachment per message and reschedules only while more remain, which
            // spaces queued items 150 ms apart.
            if (huntingModel.magicQueue.size() > 0) {
                CustomAttachment customAttachment = huntingModel.magicQueue.remove(0);
                if (customAttachment != null) {
                    huntingModel.parseChatRoomAttachment(customAttachment);
                }
            }
            if (huntingModel.magicQueue.size() > 0) {
                sendEmptyMessageDelayed(0, 150);
            }
        }
    }

    /**
     * Only first code 17 with second code 174 is forwarded. That attachment is cast to
     * MonsterAttackAttachment, and its receive info is emitted as RoomEvent type 41 on the
     * chat-room event stream.
     */
    private void parseChatRoomAttachment(CustomAttachment customAttachment) {
        switch (customAttachment.getFirst()) {
            case 17:
                if (customAttachment.getSecond() == 174) {
                    MonsterAttackAttachment monsterAttackAttachment = (MonsterAttackAttachment) customAttachment;
                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                            .setEvent(41)
                            .setMonsterAttackReceiveInfo(monsterAttackAttachment.getMonsterAttackReceiveInfo()));

                }
                break;
        }
    }

    /**
     * Starts a five-minute timer that ticks every second, but only if none is running. Each tick
     * lowers every positive beforeAppearSeconds by one, changing the beans in place, and posts
     * only if some value changed. When the timer ends it starts a new one if any monster still has
     * time left. Example: a monster at 400 s is at 100 s after the first timer and reaches 0
     * during the second.
     */
    private void startCountTime() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(5 * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int size = monsterList.size();
                    boolean hasUpdate = false;
                    for (int i = 0; i < size; i++) {
                        MonsterProtocol.DataBean dataBean = monsterList.get(i);
                        if (dataBean.getBeforeAppearSeconds() > 0) {
                            hasUpdate = true;
                            dataBean.setBeforeAppearSeconds(dataBean.getBeforeAppearSeconds() - 1);
                        }
                    }
                    if (hasUpdate) EventPoster.post(new MonsterUpdateEvent(monsterList));
                }

                @Override
                public void onFinish() {
                    // Cleared before the check so that the startCountTime call below can create a
                    // fresh timer.
                    countDownTimer = null;
                    int size = monsterList.size();
                    boolean hasUpdate = false;
                    for (int i = 0; i < size; i++) {
                        MonsterProtocol.DataBean dataBean = MonsterHuntingModel.monsterList.get(i);
                        if (dataBean.getBeforeAppearSeconds() > 0) {
                            hasUpdate = true;
                        }
                    }
                    if (hasUpdate) startCountTime();
                }
            };
            countDownTimer.start();
        }
    }

}

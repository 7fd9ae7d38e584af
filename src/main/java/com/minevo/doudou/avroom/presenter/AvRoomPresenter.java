/*
 * Drives entering, polling and leaving a voice chat room for an AvRoomView, keeping the room state
 * in the shared AvRoomDataManager singleton. enterRoom records the target room there and asks the
 * model to join. It then checks the room extension, fills mMicQueueMemberMap from its micQueue
 * JSON, adds seat members from the mic info query and starts the RTC engine. A ten-second interval
 * started in onCreatePresenter reads the current room from the same manager and pushes its online
 * count to the view until onDestroyPresenter disposes it. Errors from entering go through
 * handleError, which turns the error message string into a view callback and posts a room event.
 */
package com.minevo.doudou.avroom.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.util.Entry;
import com.tencent.bugly.crashreport.CrashReport;
import com.minevo.doudou.avroom.view.AvRoomView;
import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.RoomMicInfo;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.manager.AudioEngineManager;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_library.base.PresenterEvent;
import com.minevo.xchat_android_library.net.request.callback.RequestCallback;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 语聊房中间层
 */

public class AvRoomPresenter extends BaseMvpPresenter<AvRoomView> {
    private final AvRoomModel avRoomModel = new AvRoomModel();
    /**
     * Reused to parse the micQueue JSON in handleEnterResult, both the outer position-to-string
     * map and each RoomMicInfo value.
     */
    private final Gson gson = new Gson();
    /**
     * Holds the polling subscription, captured in onSubscribe, so onDestroyPresenter can stop the
     * interval.
     */
    private Disposable disposable;

    @Override
    public void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // Polling starts once per presenter creation and does nothing on each tick until
        // mCurrentRoomInfo is set by enterRoom.
        startOnlineNumberPolling();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // Disposing stops the io-scheduler interval; without it the ticks would keep requesting
        // online counts after the presenter is gone.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Joins the given room: it validates the input, replaces any other current room, records this
     * one in AvRoomDataManager and runs the enter chain. That chain parses the mic queue, fetches
     * seat members and, on success, starts the RTC engine and calls onEnterRoomSuccess. The whole
     * chain is resubscribed by RetryWithDelay.
     */
    @SuppressLint("CheckResult")
    public void enterRoom(RoomInfo roomInfo, int enterRoomType, String pwd) {
        if (roomInfo == null) {
            if (getMvpView() != null) {
                getMvpView().onRoomNotFound();
            }
            return;
        }
        // A room whose owner uid equals the public chat hall uid is refused with message 13002,
        // which handleError turns into onRoomNotFound; the stored hall uid must parse as a long or
        // parseLong throws here.
        if (!TextUtils.isEmpty(PublicChatHallDataManager.get().getPublicChatHallUid())
                && Objects.equals(roomInfo.getUid(), Long.parseLong(PublicChatHallDataManager.get().getPublicChatHallUid()))) {
            handleError(new Throwable("13002"));
            return;
        }
        RoomInfo cacheRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Asking for the room already recorded (same owner uid) returns without doing anything; a
        // different recorded room is exited first.
        if (cacheRoomInfo != null) {
            if (cacheRoomInfo.getUid() == roomInfo.getUid()) {
                return;
            }
            exitRoom();
        }
        // The room is recorded before the join request so handleEnterResult and the polling ticks
        // can read it while the chain runs.
        AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
        AvRoomDataManager.get().avatar = roomInfo.getAvatar();
        AvRoomDataManager.get().nick = roomInfo.getNick();
        AvRoomDataManager.get().phrases = roomInfo.getPhrases();
        // Order matters: handleEnterResult fills mMicQueueMemberMap before updateMicQueueMembers
        // looks up seats in it, and fetchMicQueueMembers needs the uid list that step returns;
        // retryWhen resubscribes from enterRoom, so a retry repeats every step.
        avRoomModel.enterRoom(roomInfo.getRoomId(), 3, enterRoomType, pwd)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(data -> handleEnterResult(data))
                .map(list -> updateMicQueueMembers(list))
                .flatMap(list -> fetchMicQueueMembers(list))
                .retryWhen(new RetryWithDelay(3, 2000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(array -> {
                    // Reached only after the mic map and seat members are in place; the engine is
                    // started with the logged-in user's uid.
                    long currentUid = AuthModel.get().getCurrentUid();
                    AudioEngineManager.get().startRtcEngine(currentUid);
                    if (getMvpView() != null) {
                        getMvpView().onEnterRoomSuccess();
                    }
                }, e -> {
                    handleError(e);
                    // Compared by identity, so a room recorded by a later enterRoom call is not
                    // cleared by this failing call.
                    if (AvRoomDataManager.get().mCurrentRoomInfo == roomInfo) {
                        AvRoomDataManager.get().mCurrentRoomInfo = null;
                    }
                });
    }

    /**
     * Retry policy for enterRoom: an error is retried after a fixed delay only while the IM login
     * is down, and only up to maxRetries times. Once IM is logged in, or the count runs out, the
     * error is passed on. With (3, 2000), the first three failures each wait 2 s and resubscribe,
     * and the fourth reaches handleError. retryCount lives in the instance, and enterRoom creates
     * a new one per call, so each join starts from zero.
     */
    private static class RetryWithDelay implements Function<Observable<? extends Throwable>, ObservableSource<?>> {
        private final int maxRetries;
        private final int retryDelayMillis;
        private int retryCount;
        public RetryWithDelay(int maxRetries, int retryDelayMillis) {
            this.maxRetries = maxRetries;
            this.retryDelayMillis = retryDelayMillis;
            this.retryCount = 0;
        }
        @Override
        public ObservableSource<?> apply(Observable<? extends Throwable> attempts) throws Exception {
            return attempts.flatMap(e -> {
                // retryCount is incremented before the login check, so a failure seen while IM is
                // logged in also uses up an attempt before the error is passed on.
                if (++retryCount <= maxRetries && !AuthModel.get().isImLogin()) {
                    // An IM login is started when the error message is 1000 or the auth status
                    // code asks for a re-login; otherwise the chain only waits.
                    if ("1000".equals(e.getMessage()) || AuthModel.get().getStatusCode().shouldReLogin() != false) {
                        // The login is not awaited; the timer below runs at once, so the retry may
                        // happen before the login finishes.
                        AuthModel.get().imLogin().subscribe();
                    }
                    // Each timer emission makes retryWhen resubscribe the source chain.
                    return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(e);
            });
        }
    }

    private void startOnlineNumberPolling() {
        // The first tick comes 10 s after creation, then every 10 s, on the io scheduler.
        Observable.interval(10, 10, TimeUnit.SECONDS, Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        if (roomInfo == null) return;
                        // Each tick starts a separate online-count request whose result is handled
                        // on the main thread; ticks while no room is recorded are skipped above.
                        avRoomModel.startGetOnlineMemberNumberJob(roomInfo.getRoomId())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                                .subscribe(new Consumer<ChatRoomInfo>() {
                                    @Override
                                    public void accept(ChatRoomInfo chatRoomInfo) throws Exception {
                                        if (chatRoomInfo == null) return;
                                        int onlineNumber = chatRoomInfo.getOnlineUserCount();
                                        // Re-read because the room may have been left between the
                                        // tick and the response.
                                        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                            AvRoomDataManager.get().mCurrentRoomInfo.onlineNum = onlineNumber;
                                        }
                                        if (getMvpView() != null) {
                                            getMvpView().onOnlineNumberUpdated(onlineNumber);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Merges the mic info entries into the seats created by handleEnterResult and returns the uids
     * found. A key that is not a known seat is skipped. For a known seat, the JSON value becomes a
     * ChatRoomMember with account, nick and avatar, plus the seat's gender. Example: key "2" with
     * value {"uid":1001,"nick":"a"} gives seat 2 a member with account "1001" and nick "a", and
     * returns ["1001"]. Keys must be integer strings and values JSON objects, or parsing throws
     * and the enter chain fails.
     */
    private List<String> updateMicQueueMembers(List<Entry<String, String>> result) {
        List<String> uidList = new ArrayList<>(); // 存储所有用户的uid用于请求ChatRoomMember信息
        if (!CollectionUtils.isEmpty(result)) {
            JsonParser jsonParser = new JsonParser();
            for (Entry<String, String> entry : result) {
                int micPosition = Integer.parseInt(entry.key);
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
                if (roomQueueInfo == null) continue;

                JsonElement jsonElement = jsonParser.parse(entry.value);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject != null) {
                    ChatRoomMember chatRoomMember = new ChatRoomMember();
                    // A value without uid still yields a member, with no account, and adds nothing
                    // to the uid list.
                    if (jsonObject.has("uid")) {
                        int micUid = jsonObject.get("uid").getAsInt();
                        uidList.add(String.valueOf(micUid));
                        chatRoomMember.setAccount(String.valueOf(micUid));
                    }
                    if (jsonObject.has("nick")) {
                        chatRoomMember.setNick(jsonObject.get("nick").getAsString());
                    }
                    if (jsonObject.has("avatar")) {
                        chatRoomMember.setAvatar(jsonObject.get("avatar").getAsString());
                    }
                    if (jsonObject.has("gender")) {
                        roomQueueInfo.gender = jsonObject.get("gender").getAsInt();
                    }

                    roomQueueInfo.mChatRoomMember = chatRoomMember;
                }

                AvRoomDataManager.get().mMicQueueMemberMap.put(micPosition, roomQueueInfo);
            }
        }

        return uidList;
    }

    /**
     * With no uids it emits the shared seat map directly and makes no IM request. Otherwise it
     * fetches the members by id and applies each one to its seat through
     * updateQueueChatRoomMemberExtension on the main thread. It then emits the same shared map.
     */
    private Observable<SparseArray<RoomQueueInfo>> fetchMicQueueMembers(List<String> uidList) {
        if (CollectionUtils.isEmpty(uidList)) {
            return Observable.just(AvRoomDataManager.get().mMicQueueMemberMap);
        }

        return IMNetEaseManager.get().fetchRoomMembersByIds(uidList)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(chatRoomMembers -> {
                    for (ChatRoomMember member : chatRoomMembers) {
                        AvRoomDataManager.get().updateQueueChatRoomMemberExtension(member);
                    }

                    return Single.just(AvRoomDataManager.get().mMicQueueMemberMap);
                })
                .toObservable();
    }

    /**
     * Stores the enter result, even a null one, then checks it step by step. A null result, room
     * info, recorded room or extension, or an empty micQueue string, fails with -1101, which
     * handleError answers by exiting the room. On success it creates a RoomQueueInfo with no
     * member for each position in micQueue. It then returns the room's mic info query, whose
     * entries feed updateMicQueueMembers.
     */
    private ObservableSource<List<Entry<String, String>>> handleEnterResult(EnterChatRoomResultData data) {
            AvRoomDataManager.get().mEnterChatRoomResultData = data;
            if (data == null) {
                return Observable.error(new Throwable("-1101"));
            }

            ChatRoomInfo chatRoomInfo = data.getRoomInfo();
            if (chatRoomInfo == null || AvRoomDataManager.get().mCurrentRoomInfo == null) {
                return Observable.error(new Throwable("-1101"));
            }

            // The online count from the enter result is written at once, before the first polling
            // tick 10 s after creation.
            AvRoomDataManager.get().mCurrentRoomInfo.onlineNum = chatRoomInfo.getOnlineUserCount();
            Map<String, Object> roomExtension = chatRoomInfo.getExtension();
            if (roomExtension == null) {
                return Observable.error(new Throwable("-1101"));
            }

            String micQueueMemberMapJson = (String) roomExtension.get("micQueue");
            if (TextUtils.isEmpty(micQueueMemberMapJson)) {
                return Observable.error(new Throwable("-1101"));
            }

            GiftValueMrg.get().clearObsever();
            Map<String, String> micQueue = gson.fromJson(micQueueMemberMapJson, new TypeToken<Map<String, String>>() {
            }.getType());
            // Each key is parsed as the seat position and each value as RoomMicInfo JSON,
            // replacing any existing seat at that position.
            for (Map.Entry<String, String> entry : micQueue.entrySet()) {
                AvRoomDataManager.get().mMicQueueMemberMap.put(Integer.parseInt(entry.getKey()),
                        new RoomQueueInfo(gson.fromJson(entry.getValue(), RoomMicInfo.class), null));
            }

        return avRoomModel.queryRoomMicInfo(chatRoomInfo.getRoomId());
    }

    /**
     * Does nothing outside a room; otherwise passes the room id as a string and the current uid to
     * the model.
     */
    public void requestNormalChatMembers() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        long myUid = AuthModel.get().getCurrentUid();
        avRoomModel.getNormalChatMember(String.valueOf(roomInfo.getRoomId()), myUid);
    }

    /**
     * 退出房间
     */

    public void exitRoom() {
        // On success the view receives mCurrentRoomInfo as read when the callback runs, not the
        // RoomInfo delivered to onSuccess; a failure produces no callback.
        avRoomModel.exitRoom2(new RequestCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                if (getMvpView() != null) {
                    getMvpView().onExitRoomSuccess(AvRoomDataManager.get().mCurrentRoomInfo);
                }
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    @SuppressLint("CheckResult")
    public void loadRoomInfo(String roomUid) {
        // An empty uid makes no request and no view callback.
        if (TextUtils.isEmpty(roomUid)) {
            return;
        }
        avRoomModel.requestRoomInfo(roomUid)
                .compose(bindToLifecycle())
                .subscribe(roomInfo -> {
                    if (getMvpView() == null) {
                        return;
                    }
                    // A null room or a room id of 0 is reported as not found rather than loaded.
                    if (roomInfo == null || roomInfo.getRoomId() == 0L) {
                        getMvpView().onRoomNotFound();
                    } else {
                        getMvpView().onRoomInfoLoaded(roomInfo);
                    }
                }, e -> {
                    if (getMvpView() != null) {
                        getMvpView().onLoadRoomInfoError(e.getMessage());
                    }
                });
    }

    public void loadActionDialogs(int type) {
        // The type is passed through unchanged; success hands the list to the view and failure
        // hands over only the error text.
        avRoomModel.getActionDialog(type, new RequestCallback<List<ActionDialogInfo>>() {
            @Override
            public void onSuccess(List<ActionDialogInfo> data) {
                if (getMvpView() != null) {
                    getMvpView().onActionDialogsLoaded(data);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().onActionDialogsError(error);
                }
            }
        });
    }

    /**
     * Logs the error, reports it through Bugly's postCatchedException and maps its message to a
     * view callback. 13002 and 404 become onRoomNotFound, and 13003 becomes onImLoginRequired.
     * 13001, 403, 414 and 500 show fixed texts. Any other message shows the re-login text with the
     * message appended, and a null message shows the network text.
     */
    private void handleError(Throwable e) {
        e.printStackTrace();
        CrashReport.postCatchedException(e);

        if (e.getMessage() != null) {
            switch (e.getMessage()) {
                case "-1101":
                    // Only -1101 leaves the room here; for the other codes the caller then drops
                    // the room that was not entered.
                    exitRoom();
                    if (getMvpView() != null) {
                        getMvpView().showError(-1, "登录状态异常,请尝试重新登录!" + e.getMessage());
                    }
                    break;
                case "13001":
                    if (getMvpView() != null) {
                        getMvpView().showError(-1, "IM主连接状态异常");
                    }
                    break;
                case "13002":
                    if (getMvpView() != null) {
                        getMvpView().onRoomNotFound();
                    }
                    break;
                case "13003":
                    if (getMvpView() != null) {
                        getMvpView().onImLoginRequired();
                    }
                    break;
                case "403":
                    if (getMvpView() != null) {
                        getMvpView().showError(-1, "无权限");
                    }
                    break;
                case "404":
                    if (getMvpView() != null) {
                        getMvpView().onRoomNotFound();
                    }
                    break;
                case "414":
                    if (getMvpView() != null) {
                        getMvpView().showError(-1, "参数错误");
                    }
                    break;
                case "500":
                    if (getMvpView() != null) {
                        getMvpView().showError(-1, "服务器内部错误");
                    }
                    break;
                default:
                    String msg = "登录状态异常,请尝试重新登录!" + e.getMessage();
                    if (getMvpView() != null) {
                        getMvpView().showError(-1, msg);
                    }
                    break;
            }
        } else {
            if (getMvpView() != null) {
                getMvpView().showError(-1, "进房失败,请检查网络再试");
            }
        }

        // Sent on every path, including a null message, after the view has been told.
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(20));
    }
}

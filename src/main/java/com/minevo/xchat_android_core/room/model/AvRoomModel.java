/*
 * Wraps the NetEase chat room SDK and the app's room HTTP service into one shared model for
 * entering, leaving and querying audio rooms. Entering builds an SDK request whose extension
 * carries the current user's profile map, and the SDK callback result is turned into an Rx
 * Observable. Leaving works from the room data held in AvRoomDataManager: it reports statistics,
 * posts a room event, notifies the server and then exits the SDK room and releases that shared
 * state. The member fetch fills the same manager that other room code reads. quitUserRoom reads
 * mCurrentRoomInfo at call time, so it has to run before quitRoom releases the room data.
 */
package com.minevo.xchat_android_core.room.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomResult;
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;
import com.minevo.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.minevo.xchat_android_core.room.model.inteface.IAvRoomModel;
import com.minevo.xchat_android_core.statistic.StatisticManager;
import com.minevo.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.ExtensionUtils;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.callback.CallBack;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AvRoomModel extends RoomBaseModel implements IAvRoomModel {

    /**
     * Created when the class loads. The field is volatile so that the double-checked creation in
     * get() hands other threads a fully built instance.
     */
    private static volatile AvRoomModel instance = new AvRoomModel();

    public static AvRoomModel get() {
        if (instance == null) {
            synchronized (AvRoomModel.class) {
                if (instance == null) {
                    instance = new AvRoomModel();
                }
            }
        }
        return instance;
    }

    /**
     * 进入房间 {@link NIMChatRoomSDK#getChatRoomService()}
     */
    @Override
    public Observable<EnterChatRoomResultData> enterRoom(final long roomId, int retryCount,int fromType,String workAuthor) {
        // Nothing runs until something subscribes. The body then runs on the computation scheduler
        // set at the end of this method, and each SDK outcome ends the stream with one terminal
        // event.
        Observable<EnterChatRoomResultData> objectObservable = Observable.create((ObservableOnSubscribe<EnterChatRoomResultData>) emitter -> {
            final EnterChatRoomData data = new EnterChatRoomData(String.valueOf(roomId));
            long currentUid = AuthModel.get().getCurrentUid();
            // The profile is read from the user cache. If it is absent, the stream errors with
            // "userInfo is null" before any SDK call is made.
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(currentUid, false);
            if (userInfo == null) {
                emitter.onError(new Throwable("userInfo is null"));
                return;
            }
            Map<String, Object> map = new HashMap<>(1);
            // The extension is keyed by the current uid. For example, uid 1001 gives {"1001":
            // {profile fields..., fromType, workAuthor}}, so the server sees who entered and from
            // where.
            Map<String, Object> ext = userInfo.toMap(ExtensionUtils.setupExtension(map, userInfo), userInfo);
            ext.put("fromType",fromType);
            ext.put("workAuthor",workAuthor);
            if (ext.size() > 0) {
                map.put(String.valueOf(currentUid), ext);
            }
            if (map.size() > 0) {
                data.setExtension(map);
            }
            // retryCount is passed straight to enterChatRoomEx. The success, failure and exception
            // callbacks each map to one emitter call.
            NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(data, retryCount)
                    .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                        @Override
                        public void onSuccess(EnterChatRoomResultData param) {
                            emitter.onNext(param);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(int code) {
                            // The SDK error code becomes the Throwable message, so subscribers get
                            // it back as text, for example "414". The failure is also sent to the
                            // crash reporter together with the room id.
                            emitter.onError(new Throwable(String.valueOf(code)));
                            CrashReport.postCatchedException(new Throwable("进入房间回调失败code=" + code + "roomId=" + roomId));
                        }

                        @Override
                        public void onException(Throwable exception) {
                            emitter.onError(exception);
                        }
                    });
        });
        // unsubscribeOn moves disposal onto the computation scheduler as well, so disposing never
        // runs on the caller's thread.
        return objectObservable.subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation());
    }

    /**
     * 退出房间 {@link NIMChatRoomSDK#getChatRoomService()}
     */
    @Override
    @SuppressLint("CheckResult")
    public void exitRoom2(CallBack<RoomInfo> callBack) {
        // All later steps use this snapshot of the current room. With no room, the callback gets
        // code 0, and nothing is reported, sent or released.
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        long currentUid = AuthModel.get().getCurrentUid();
        if (mCurrentRoomInfo == null) {
            if (callBack != null) {
                callBack.onFail(0, "退出房间 RoomInfo = null 没有房间信息");
            }
            return;
        }

        // 显示礼物值且自己在麦上时,通知下麦
        if (AvRoomDataManager.get().isShowGiftValue() && AvRoomDataManager.get().isOwnerOnMic()) {
            // Reads the current user's seat index and asks the gift value helper to take that seat
            // down before the room is left.
            int mPosition = AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid());
            GiftValueMrg.get().requestDownMic(mPosition, String.valueOf(AuthModel.get().getCurrentUid()));
        }

        String roomId = String.valueOf(mCurrentRoomInfo.getRoomId());
        // This branch runs only when the current user owns the room. It ends the open-room timing
        // event and, for room types other than 3, tells the server that the owner left. The
        // outcome is only logged.
        if (mCurrentRoomInfo.getUid() == currentUid) {
            Map<String, String> paramsMap = new HashMap<>(2);
            paramsMap.put("roomType", "" + mCurrentRoomInfo.getType());
            paramsMap.put("roomUid", "" + mCurrentRoomInfo.getUid());
            StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.EVENT_OPENROOM,
                    "开房", paramsMap);
            if (mCurrentRoomInfo.getType() != 3) {
                //通知我们服务器退出房间
                quitRoomForOurService(new CallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.i("通知服务端退出房间成功:" + data);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        Logger.i("通知服务端退出房间失败:" + error);
                    }
                });
            }
        }
        // Every user who leaves, owner or not, ends the enter-room timing event with the room
        // owner's uid.
        Map<String, String> paramsMap = new HashMap<>(1);
        paramsMap.put("roomUid", "" + mCurrentRoomInfo.getUid());
        StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(),
                StatisticsProtocol.Event.EVENT_ENTERROOM,
                "进入房间", paramsMap);

        // Pushes an event with code 20 and the room info onto the chat room event subject. This
        // happens before the shared room data is released, so listeners still see the room.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .onNext(new RoomEvent()
                        .setEvent(20)
                        .setRoomInfo(mCurrentRoomInfo));
        // Success is reported straight away, before the server call and the SDK exit below have
        // finished.
        if (callBack != null)
            callBack.onSuccess(mCurrentRoomInfo);

        //通知服务端用户退出房间
        quitUserRoom().subscribe(new DefaultObserver<ServiceResult<String>>() {

            @Override
            public void onError(Throwable e) {
                Logger.i("quitUserRoom 通知服务端退出房间失败:" + e.getMessage());
            }

            @Override
            public void onNext(ServiceResult<String> result) {
                if (result != null) {
                    if (result.isSuccess()) {
                        Logger.i("quitUserRoom 通知服务端退出房间成功:" + result);
                    } else {
                        Logger.i("quitUserRoom 通知服务端退出房间失败:" + result);
                    }

                }
            }

            @Override
            public void onComplete() {

            }
        });

        // This must stay after quitUserRoom(), because quitRoom releases the shared room data that
        // quitUserRoom reads from.
        quitRoom(roomId);
    }

    @Override
    public void getActionDialog(int position,final CallBack<List<ActionDialogInfo>> callBack) {
         // The position is sent as the room id string. For example, position 2 is requested as
         // "2".
         String roomId = String.valueOf(position);
         // The request runs on the io thread, and its result is delivered to callBack on the main
         // thread.
         execute(mRoomService.getActionDialog(roomId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),callBack);
    }

    @Override
    public void getNormalChatMember(String roomId,long owneUid) {
        //获取聊天室房间固定成员列表(分页)
        NIMChatRoomSDK.getChatRoomService().fetchRoomMembers(roomId, MemberQueryType.NORMAL, 0, 500).setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int code, List<ChatRoomMember> chatRoomMemberList, Throwable exception) {
                // An empty or failed result returns early and leaves the existing member caches
                // untouched. clearMembers runs only when a non-empty list arrives.
                if (CollectionUtils.isEmpty(chatRoomMemberList)) {
                    return;
                }
                AvRoomDataManager.get().clearMembers();
                for (ChatRoomMember chatRoomMember : chatRoomMemberList) {
                    // The owner is matched by comparing the account string with the uid. For
                    // example, owneUid 42 matches account "42".
                    if (Objects.equals(chatRoomMember.getAccount(), String.valueOf(owneUid))) {
                        AvRoomDataManager.get().mOwnerMember = chatRoomMember;
                    }
                    if (chatRoomMember.getMemberType() == MemberType.ADMIN) {
                        AvRoomDataManager.get().addAdminMember(chatRoomMember);
                    }
                    if (chatRoomMember.getMemberType() == MemberType.CREATOR) {
                        AvRoomDataManager.get().mRoomCreateMember = chatRoomMember;
                    }
                }
                // The whole list, including the owner, admins and creator, is appended to both the
                // fixed list and the all-member list after classification.
                AvRoomDataManager.get().mRoomFixedMemberList.addAll(chatRoomMemberList);
                AvRoomDataManager.get().mRoomAllMemberList.addAll(chatRoomMemberList);
                // The change notice is sent only after the admin, owner and creator fields and
                // both lists are filled, so listeners read a complete state.
                IMNetEaseManager.get().noticeManagerChange();
                Logger.i("进入房间获取固定成员成功,人数:" + chatRoomMemberList.size());
            }
        });
    }

    /**
     * 获取推荐房间id
     */
    @Override
    public Single<ServiceResult<String>> getRecommendRoomId() {
        // The result is observed on the main thread. Callers subscribe to this Single themselves.
        return mRoomService.getRecommendRoomId()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<RoomResult> getUserRoom(long uid) {
        return mRoomService.getUserRoom(String.valueOf(uid))
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public void quitRoom(String roomId) {
        // An empty room id skips both the SDK exit and the release of the shared room data.
        if (!TextUtils.isEmpty(roomId)) {
            //调用房间释放 清除相关房间数据
            NIMChatRoomSDK.getChatRoomService().exitChatRoom(roomId);
            AvRoomDataManager.get().release();
        }
    }

    /**
     * 主动通知我们服务器退出房间
     */
    @Override
    public void quitRoomForOurService(CallBack<String> callBack) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String ticket = AuthModel.get().getTicket();
        execute(mRoomService.quiteRoomForOurService(uid, ticket)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),callBack);
    }

    /**
     * 主动通知我们服务器退出房间
     */
    @Override
    public Observable<ServiceResult<String>> quitUserRoom() {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String ticket = AuthModel.get().getTicket();
        // mCurrentRoomInfo must be set when this is called, or this line throws. exitRoom2 calls
        // it only after its null check and before quitRoom.
        String roomOwnerUid = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid());

        return mRoomService.quitUserRoom(uid, ticket, roomOwnerUid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取房间信息
     */
    @Override
    public Single<RoomInfo> requestRoomInfo(String roomId) {
        // handleBeanData is applied before handleSchedulers, so the Single emits a RoomInfo rather
        // than the raw service result.
        return mRoomService.getRoomInfo(roomId)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(String searchKey) {
        return mRoomService.roomSearch(searchKey)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 进入房间
     */
    @Override
    public Single<ServiceResult<RoomInfo>> userRoomIn(String roomUid, long uid) {
        String ticket = AuthModel.get().getTicket();
        // The room owner's uid and the user's uid are sent as strings, together with the login
        // ticket from AuthModel.
        return mRoomService.userRoomIn(roomUid, ticket, String.valueOf(uid))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}

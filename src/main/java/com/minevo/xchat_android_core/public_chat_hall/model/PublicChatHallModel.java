/*
 * Implements the public chat hall model as a singleton that subscribes to EventBus when it is
 * created. Entering the hall fetches the current user's profile, packs it with noble, level, car,
 * current room and headwear data into a chat room extension keyed by user id, and enters through
 * the chat room SDK, recording blacklist and entry flags in PublicChatHallDataManager. When
 * current user info completes or a UserInfo event arrives, it enters the hall and, on result code
 * 200, loads history into the manager's cache. Mute changes and personal history pages go through
 * a Retrofit interface, and outgoing messages receive the same extension before sending.
 */
package com.minevo.xchat_android_core.public_chat_hall.model;

import android.annotation.SuppressLint;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.level.UserLevelVo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.noble.NobleInfo;
import com.minevo.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class PublicChatHallModel extends BaseModel implements IPublicChatHallModel {

    /**
     * Values sent as the type query parameter to choose which personal history list the server
     * returns.
     */
    private static final int QUERY_TYPE_AIT_ME = 1;
    private static final int QUERY_TYPE_SENT_BY_ME = 2;
    /**
     * Created when the singleton is built, from the Retrofit interface at the bottom of this
     * class.
     */
    private Api api = ApiFactory.create(Api.class);

    public static PublicChatHallModel get() {
        return PublicChatHallModelHolder.instance;
    }

    public static class PublicChatHallModelHolder {
        public static final PublicChatHallModel instance = new PublicChatHallModel();
    }

    private PublicChatHallModel() {
      // This registration is what lets the two @Subscribe methods below receive events; nothing
      // here unregisters the model.
      EventBus.getDefault().register(this);
    }

    @Override
    public Single<ServiceResult<Boolean>> addMute(long roomUid, long uid, long targetUid, long second, String reason) {
        return api.addMute(roomUid, uid, targetUid, second, reason)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<Boolean>> delMute(long roomUid, long uid, long targetUid) {
        return api.delMute(roomUid, uid, targetUid)
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<PublicChatHallMessage>>> getSentHistoryMessage(int page) {
        // Both history queries send the current uid as text and a fixed page size of 20; the
        // request runs on the IO scheduler and the result arrives on the main thread.
        return api.getMyHistoryMessage(String.valueOf(AuthModel.get().getCurrentUid()), QUERY_TYPE_SENT_BY_ME, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ServiceResult<List<PublicChatHallMessage>>> getAitMeHistoryMessage(int page) {
        return api.getMyHistoryMessage(String.valueOf(AuthModel.get().getCurrentUid()), QUERY_TYPE_AIT_ME, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EnterChatRoomResultData> enterRoom(long roomId, int memberPushOption) {
        // The body runs on a computation thread, so the blocking user info fetch does not stall
        // the main thread.
        return Observable.create((ObservableOnSubscribe<EnterChatRoomResultData>) emitter -> {
            EnterChatRoomData data = new EnterChatRoomData(String.valueOf(roomId));
            long currentUid = AuthModel.get().getCurrentUid();

            UserInfo fullUserInfo = UserModel.get().getUserInfo(currentUid, false).blockingGet();
            Map<String, Object> extension = null;
            // With no user info, the error is emitted and extension stays null, so the check below
            // returns before entering.
            if (fullUserInfo == null) {
                emitter.onError(new Throwable("userInfo is null"));
            } else {
                extension = getUserExtension(fullUserInfo, extension);
            }

            // getUserExtension always returns a map, so this return is taken only on the error
            // path above.
            if (extension == null) {
                return;
            }

            // An empty extension is left off the entry data; it holds one entry whenever the
            // combined profile map is non-empty.
            if (extension.size() > 0) {
                data.setExtension(extension);
            }

            NIMChatRoomSDK.getChatRoomService()
                    .enterChatRoomEx(data, memberPushOption)
                    .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                        @Override
                        public void onSuccess(EnterChatRoomResultData param) {
                            PublicChatHallDataManager.get().setInBlacklist(false);
                            PublicChatHallDataManager.get().setEnterSuccess(true);
                            emitter.onNext(param);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(int code) {
                            // Only failure code 13003 marks the user as blacklisted; any other
                            // code, an exception or a success clears the flag, while the entry
                            // success flag is set only on success and is not reset here.
                            PublicChatHallDataManager.get().setInBlacklist(code == 13003);
                            emitter.onError(new Throwable(String.valueOf(code)));

                        }

                        @Override
                        public void onException(Throwable exception) {
                            PublicChatHallDataManager.get().setInBlacklist(false);
                            emitter.onError(exception);
                        }
                    });
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.computation());
    }

    /**
     * Fills and returns the map passed in, creating a one-entry HashMap when it is null; its key
     * is the current uid and its value the combined profile map. Noble data is merged only when
     * level data exists and the noble level is above 0, headwear only when its status is 1, and
     * each toMap result is carried into the next call.
     */
    private Map<String, Object> getUserExtension(UserInfo fullUserInfo, Map<String, Object> extension) {
        NobleInfo nobleInfo = fullUserInfo.getNobleInfo();
        HeadWearInfo headWearInfo = fullUserInfo.getUserHeadwear();
        UserLevelVo userLevelVo = fullUserInfo.getUserLevelVo();
        CarInfo carInfo = fullUserInfo.getCarInfo();
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (extension == null) {
            extension = new HashMap<>(1);
        }
        Map<String, Object> ext = fullUserInfo.toMap(null, fullUserInfo);
        if (userLevelVo != null) {
            if (nobleInfo != null && nobleInfo.getLevel() > 0) {
                ext = nobleInfo.toMap(ext);
            }
            ext = userLevelVo.toMapForPublicChatHall(ext);
        }
        if (carInfo != null) {
            ext = carInfo.toMap(ext, carInfo);
        }
        if (mCurrentRoomInfo != null) {
            ext = mCurrentRoomInfo.toMap(ext, mCurrentRoomInfo);
        }

        if (headWearInfo != null && headWearInfo.getStatus() == 1) {
            ext = headWearInfo.toMap(ext);
        }

        // If the combined map is null or empty, nothing is stored and the map comes back without a
        // uid entry.
        if (ext != null && ext.size() > 0) {
            extension.put(String.valueOf(AuthModel.get().getCurrentUid()), ext);
        }
        return extension;
    }

    public Single<ChatRoomMessage> sendChatRoomMessage(ChatRoomMessage message, boolean resend) {
        // A null message fails at call time with an exception, not through the returned Single.
        if (message == null) {
            throw new IllegalArgumentException("ChatRoomMessage can't be null!");
        }

        return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> {
            long currentUid = AuthModel.get().getCurrentUid();
            UserInfo fullUserInfo = UserModel.get().getUserInfo(currentUid, false).blockingGet();
            // When user info is found, the message's existing remote extension is the map that
            // receives the uid entry, so keys already on it stay next to that entry.
            Map<String, Object> extension = message.getRemoteExtension();
            if (fullUserInfo == null) {
                emitter.onError(new Throwable("userInfo is null"));
            } else {
                extension = getUserExtension(fullUserInfo, extension);
            }

            // The same map is set as both local and remote extension before sending.
            message.setLocalExtension(extension);
            message.setRemoteExtension(extension);

            NIMChatRoomSDK.getChatRoomService().sendMessage(message, resend)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            // Emits the same message object that was passed in.
                            emitter.onSuccess(message);
                        }

                        @Override
                        public void onFailed(int code) {
                            // A failure code becomes an Exception whose message is the code as
                            // text.
                            emitter.onError(new Exception(String.valueOf(code)));
                        }

                        @Override
                        public void onException(Throwable exception) {
                            emitter.onError(exception);
                        }
                    });
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoComplete(CurrentUserInfoCompleteEvent event) {
        // Each completed user info event starts a new room entry with the stored hall id.
        enterRoom();
    }

    @SuppressLint("CheckResult")
    public void enterRoom() {
        // Uses the hall id last set on PublicChatHallDataManager; history is loaded only when the
        // entry result code is 200, and errors are only printed.
        enterRoom(PublicChatHallDataManager.get().getPublicChatHallId(), 3)
                .subscribe(data -> {
                    if (data.getResCode() == 200) {
                        PublicChatHallDataManager.get().loadHistory();
                    }
                }, (Consumer<Throwable>) Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadLoginUserInfo(UserInfo loadedUserInfo) {
       // Any UserInfo posted on EventBus triggers the same entry as above, so when both events
       // arrive the hall is entered twice.
       enterRoom();
    }


    /**
     * The history call is a GET with query parameters; the mute calls are form-encoded POSTs where
     * the duration field carries the second argument and the remark field carries the reason.
     */
    interface Api {

        @GET("/public/chatroom/getMsg")
        Single<ServiceResult<List<PublicChatHallMessage>>> getMyHistoryMessage(
                @Query("uid") String uid,
                @Query("type") int type,
                @Query("page") int page,
                @Query("pageSize") int pageSize
        );

        /**
         * 添加房间禁言
         */
        @FormUrlEncoded
        @POST("/room/mute/add")
        Single<ServiceResult<Boolean>> addMute(
                @Field("roomUid") long roomUid,
                @Field("uid") long uid,
                @Field("targetUid") long targetUid,
                @Field("duration") long second,
                @Field("remark") String reason
        );

        /**
         * 移除房间禁言
         */
        @FormUrlEncoded
        @POST("/room/mute/del")
        Single<ServiceResult<Boolean>> delMute(
                @Field("roomUid") long roomUid,
                @Field("uid") long uid,
                @Field("targetUid") long targetUid
        );

    }
}

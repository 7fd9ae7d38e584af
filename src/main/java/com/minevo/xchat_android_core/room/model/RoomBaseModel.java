/*
 * Provides shared room operations through two back ends: Retrofit calls to the app server declared
 * in the nested Api interface, and NetEase chat room SDK calls whose callbacks are turned into
 * RxJava Single and Observable streams. Most room-scoped SDK operations read the current room from
 * AvRoomDataManager and fail early with an ErrorThrowable when it is unset, so a room must be
 * entered first. Taking a seat runs through upMicroPhone, which checks lock and occupancy in the
 * shared mic queue map, may first leave the user's current seat via downMicroPhone, then writes
 * the user's profile into the SDK queue through updateQueueEx.
 */
package com.minevo.xchat_android_core.room.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.util.Entry;
import com.tencent.bugly.crashreport.CrashReport;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.bean.RoomMicInfo;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.exception.ErrorThrowable;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomResult;
import com.minevo.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;
import com.minevo.xchat_android_core.room.model.inteface.IRoomBaseModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.api.ApiFactory;
import com.minevo.xchat_android_library.net.http.callback.CallBack;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 房间通用业务，服务于多个房间.
 */
public class RoomBaseModel extends BaseModel implements IRoomBaseModel {

    /**
     * Retrofit proxy for the Api interface, created by ApiFactory when the model is constructed;
     * subclasses and getmRoomService callers all use this same instance.
     */
    protected final Api mRoomService = ApiFactory.create(Api.class);


    protected static final int ROOM_MEMBER_SIZE = 50;

    public interface Api {
        /**
         * 麦位倒计时开始
         */
        @FormUrlEncoded
        @POST("room/mic/countdown/start")
        Single<ServiceResult<String>> startCountdown(@Field("roomUid") long roomUid,
                                                    @Field("uid") long userUid,
                                                    @Field("targetUid") long targetUid,
                                                    @Field("position") int micPosition,
                                                    @Field("seconds") int seconds,
                                                    @Field("ticket") String ticket);

        /**
         * 麦位倒计时结束
         */
        @FormUrlEncoded
        @POST("room/mic/countdown/stop")
        Single<ServiceResult<String>> stopCountdown(@Field("roomUid") long roomUid,
                                               @Field("uid") long userUid,
                                               @Field("targetUid") long targetUid,
                                               @Field("position") int micPosition,
                                               @Field("ticket") String ticket);


        /**
         * 开启房间
         */
        @FormUrlEncoded
        @POST("room/open")
        Single<RoomResult> openRoom(@Field("uid") long uid,
                               @Field("ticket") String ticket,
                               @Field("roomPwd") String roomPwd,
                               @Field("type") int type,
                               @Field("title") String title,
                               @Field("roomDesc") String roomDesc,
                               @Field("backPic") String backPic,
                               @Field("rewardId") String rewardId);

        /**
         * 设置是否关闭公屏
         */
        @POST("room/setCloseScreen")
        Single<ServiceResult<RoomInfo>> closeScreen(@Query("roomId") long roomId,
                                               @Query("uid") long myUid,
                                               @Query("isCloseScreen") boolean isCloseScreen,
                                               @Query("ticket") String ticket);

        /**
         * 退出房间
         */
        @FormUrlEncoded
        @POST("room/close")
        Observable<ServiceResult<String>> quiteRoomForOurService(@Field("uid") String uid,
                                                        @Field("ticket") String ticket);
        /** 用户退出房间**/
        @FormUrlEncoded
        @POST("userroom/out")
        Observable<ServiceResult<String>> quitUserRoom(@Field("uid") String uid,
                                              @Field("ticket") String ticket,
                                              @Field("roomUid") String roomUid);


        /**
         * 获取房间信息
         */
        @GET("/room/get")
        Single<ServiceResult<RoomInfo>> getRoomInfo(@Query("uid") String roomUid);

        /**
         * 根据uid获取房间信息
         */
        @GET("/userroom/get")
        Single<RoomResult> getUserRoom(@Query("uid") String uid);

        /**
         * 房间用户统计存入我们的服务器
         */
        @POST("/basicusers/record")
        Single<RoomResult> roomStatistics(@Query("uid") String uid,
                                     @Query("roomUid") String roomUid,
                                     @Query("ticket") String ticket);

        /**
         * 房间搜索
         */
        @GET("/search/room")
        Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(@Query("key") String key);


        /**
         * 用户进入房间成为观众
         */
        @POST("/userroom/in")
        Single<ServiceResult<RoomInfo>> userRoomIn(@Query("uid") String uid,
                                              @Query("ticket") String ticket,
                                              @Query("roomUid") String roomUid);

        /**
         * Takes the same uid, ticket and roomUid inputs as userRoomIn, but sends them as form
         * fields to a different path instead of as query parameters.
         */
        @FormUrlEncoded
        @POST("userroom/inV2")
        Single<ServiceResult<RoomInfo>> userRoomInV2(@Field("uid") String uid,
                                                @Field("ticket") String ticket,
                                                @Field("roomUid") String roomUid);

        /**
         * Sends whatever key/value pairs the caller puts in the map as form fields, so the field
         * names are decided entirely by the caller.
         */
        @FormUrlEncoded
        @POST("basicusers/record")
        Single<ServiceResult<Object>> sendStatisticToService(@FieldMap Map<String, String> params);

        /**
         * 获取活动弹窗信息
         */
        @GET("activity/query")
        Observable<ServiceResult<List<ActionDialogInfo>>> getActionDialog(@Query("type") String type);

        /**
         * 更新房间信息接口
         */
        @FormUrlEncoded
        @POST("room/update")
        Single<ServiceResult<RoomInfo>> updateRoomInfo(@Field("title") String title,
                                                  @Field("roomDesc") String roomDesc,
                                                  @Field("roomPwd") String roomPwd,
                                                  @Field("roomTag") String roomTag,
                                                  @Field("tagId") int tagId,
                                                  @Field("uid") long uid,
                                                  @Field("ticket") String ticket,
                                                  @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                  @Field("audioQuality") int audioQuality);
        /**
         * 更新房间信息接口(管理后台针对某个房间设置)
         */
        @FormUrlEncoded
        @POST("room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateByAdmin(@Field("roomUid") long roomUid,
                                                  @Field("title") String title,
                                                  @Field("roomDesc") String roomDesc,
                                                  @Field("roomPwd") String roomPwd,
                                                  @Field("roomTag") String roomTag,
                                                  @Field("tagId") int tagId,
                                                  @Field("uid") long uid,
                                                  @Field("ticket") String ticket,
                                                  @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                  @Field("audioQuality") int audioQuality);

        /**
         * 房间标签
         */
        @POST("/room/tag/all")
        Single<ServiceResult<List<RoomSettingTabInfo>>> getRoomTagList(@Query("ticket") String ticket);

        /**
         * Takes no arguments; the server returns the recommended room id as a string inside the
         * ServiceResult.
         */
        @GET("room/short-cut/recommend")
        Single<ServiceResult<String>> getRecommendRoomId();
    }

    public Api getmRoomService() {
        return mRoomService;
    }

    /**
     * Lifts the current room from AvRoomDataManager into a Single so a chain can start from it;
     * with no room set the Single fails with ErrorThrowable code 50012 instead of emitting null.
     */
    protected Single<RoomInfo> checkRoomInfoNull() {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return Single.error(
                    new ErrorThrowable("50012"));
        }
        return Single.just(mCurrentRoomInfo);
    }

    /**
     * Tries to place the logged-in user on seat micPosition of room roomId; account is used only
     * in the owner and admin permission checks.
     */
    @Override
    public void upMicroPhone(int micPosition, String account, String roomId, boolean isOpenMicro, CallBack<String> listener) {
        // The mic queue map is keyed by seat position; an unknown position ends the call without
        // invoking the listener.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
        if (roomQueueInfo == null) {
            return;
        }

        RoomMicInfo mRoomMicInfo = roomQueueInfo.mRoomMicInfo;
        ChatRoomMember mChatRoomMember = roomQueueInfo.mChatRoomMember;
        if (mRoomMicInfo != null) {
            // Permission passes if any one condition holds: the seat is unlocked, account is owner
            // or admin, or the caller passed isOpenMicro as true. For example, a locked seat, a
            // plain member and isOpenMicro false are refused.
            boolean validPermission = !mRoomMicInfo.isMicLock() //非锁麦
                    || AvRoomDataManager.get().isRoomOwner(account) //房主可以
                    || AvRoomDataManager.get().isRoomAdmin(account) //管理员可以
                    || isOpenMicro;//可以开麦
            //没人所在才可以上麦
            boolean canUp = mChatRoomMember == null;
            //特殊：离开模式下房主可上 -1 麦位
            if (micPosition == -1 && AvRoomDataManager.get().isLeaveMode && AvRoomDataManager.get().isRoomOwner()) {
                //可以上麦
                canUp = true;
            }
            // Both checks must pass; otherwise, as with a null cached login user, the method does
            // nothing and the listener is never called. canUp is normally true only for an empty
            // seat, with the seat -1 exception in leave mode when the no-argument isRoomOwner()
            // holds.
            if (validPermission && canUp) {
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                if (userInfo != null) {
                    // A user who is already seated is first removed from their current position.
                    // The write for the new seat starts only from the success callback, so a
                    // failed removal leaves the new seat untouched.
                    if (AvRoomDataManager.get().isOnMic(userInfo.getUid())) {
                        //已在麦上，先下麦，再上麦
                        int position = AvRoomDataManager.get().getMicPosition(userInfo.getUid());
                        downMicroPhone(position, new CallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                updateQueueEx(micPosition, roomId, listener, userInfo);
                            }

                            @Override
                            public void onFail(int code, String error) {
                                // The down-mic failure's own code and message are discarded; the
                                // listener receives -1 with a fixed message.
                                if (listener != null) {
                                    listener.onFail(-1, "上麦导致下麦失败");
                                }
                            }
                        });
                    } else {
                        //不在麦上，直接上麦
                        updateQueueEx(micPosition, roomId, listener, userInfo);
                    }
                }
            }
        }
    }

    /**
     * Writes the user's uid (as a string), nick, avatar and gender as a JSON value into the chat
     * room queue, using the seat position as the key; for example, position 3 becomes key "3".
     * Both SDK failure paths are posted to CrashReport before the listener gets code -1, and a
     * null listener is simply skipped.
     */
    protected void updateQueueEx(int micPosition, String roomId, CallBack<String> listener, UserInfo userInfo) {
        JSONObject json = new JSONObject();
        json.put("uid", String.valueOf(userInfo.getUid()));
        json.put("nick", userInfo.getNick());
        json.put("avatar", userInfo.getAvatar());
        json.put("gender", userInfo.getGender());
        NIMChatRoomSDK.getChatRoomService()
                .updateQueueEx(roomId, String.valueOf(micPosition), json.toJSONString(), true)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        if (listener != null) {
                            listener.onSuccess("上麦成功");
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        CrashReport.postCatchedException(new Exception("上麦失败回调onFailed: "
                                + "code=" + code + "roomId=" + roomId));
                        if (listener != null) {
                            listener.onFail(-1, "上麦失败");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        CrashReport.postCatchedException(exception);
                        if (listener != null) {
                            listener.onFail(-1, "上麦异常");
                        }
                    }
                });
    }

    @Override
    public void downMicroPhone(int micPosition, CallBack<String> listener) {
        // Delegates to IMNetEaseManager; upMicroPhone relies on this callback to decide whether to
        // move on to the new seat.
        IMNetEaseManager.get().downMicroPhoneBySdk(micPosition, listener);
    }

    @Override
    public Single<List<ChatRoomMember>> queryOnlineList(int loadSize) {
        // The list queries start at anchor 0 and request loadSize members of the given SDK member
        // type.
        return fetchRoomMembers(MemberQueryType.ONLINE_NORMAL, 0, loadSize);
    }

    @Override
    public Single<List<ChatRoomMember>> queryNormalList(int loadSize) {
        return fetchRoomMembers(MemberQueryType.NORMAL, 0, loadSize);
    }

    @Override
    public Single<List<ChatRoomMember>> queryGuestList(int loadSize) {
        return queryGuestList(loadSize, 0);
    }

    @Override
    public Single<List<ChatRoomMember>> queryGuestList(int loadSize, long anchor) {
        // The anchor is forwarded unchanged as the time argument of fetchRoomMembers; the
        // one-argument overload passes 0.
        return fetchRoomMembers(MemberQueryType.GUEST, anchor, loadSize);
    }

    @Override
    public Single<List<ChatRoomMember>> queryManagerList(int loadSize) {
        // Admins are filtered on the client from a single page of NORMAL members, so only admins
        // among the first loadSize normal members can appear.
        return queryNormalList(loadSize).map(new Function<List<ChatRoomMember>,
                List<ChatRoomMember>>() {
            @Override
            public List<ChatRoomMember> apply(List<ChatRoomMember> chatRoomMembers) throws Exception {
                List<ChatRoomMember> managerList = null;
                //过滤出普通队列中为管理员的
                if (!CollectionUtils.isEmpty(chatRoomMembers)) {
                    managerList = new ArrayList<>();
                    for (ChatRoomMember member : chatRoomMembers) {
                        if (member.getMemberType() == MemberType.ADMIN) {
                            managerList.add(member);
                        }
                    }
                }
                return managerList;
            }
        });
    }

    @Override
    public Single<List<ChatRoomMember>> queryBlackList(int loadSize) {
        // Uses the same client-side filtering as queryManagerList, keeping members flagged as
        // black-listed from the first loadSize NORMAL members.
        return queryNormalList(loadSize).map(new Function<List<ChatRoomMember>,
                List<ChatRoomMember>>() {
            @Override
            public List<ChatRoomMember> apply(List<ChatRoomMember> chatRoomMembers) throws Exception {
                List<ChatRoomMember> blackList = null;
                //过滤出普通队列中在黑名单的
                if (!CollectionUtils.isEmpty(chatRoomMembers)) {
                    blackList = new ArrayList<>();
                    for (ChatRoomMember member : chatRoomMembers) {
                        if (member.isInBlackList()) {
                            blackList.add(member);
                        }
                    }
                }
                return blackList;
            }
        });
    }

    /**
     * Turns the SDK's callback-based member fetch into a Single. The current room is read when
     * this method is called, not at subscription, and a missing room fails at once with
     * ErrorThrowable code 50012. SDK failure codes become a plain Throwable whose message is the
     * code as text; for example, code 7 gives message "7".
     */
    protected Single<List<ChatRoomMember>> fetchRoomMembers(MemberQueryType type,
                                                       long time, int loadSize) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(
                    new ErrorThrowable("50012"));
        } else {
            // Subscription happens on the io scheduler. No observeOn is applied, so results are
            // emitted on whichever thread runs the SDK callback.
            return Single.create(new SingleOnSubscribe<List<ChatRoomMember>>() {
                @Override
                public void subscribe(final SingleEmitter<List<ChatRoomMember>> e) throws Exception {
                    NIMChatRoomSDK.getChatRoomService()
                            .fetchRoomMembers(String.valueOf(roomInfo.getRoomId()), type, time, loadSize)
                            .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                                @Override
                                public void onSuccess(List<ChatRoomMember> param) {
                                    e.onSuccess(param);
                                }

                                @Override
                                public void onFailed(int code) {
                                    e.onError(new Throwable(String.valueOf(code)));
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    e.onError(exception);
                                }
                            });
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io());
        }
    }

    @Override
    public Single<ChatRoomMessage> inviteMicroPhone(long uid, int micPosition) {
        // Delegates to IMNetEaseManager and returns its Single unchanged.
        return IMNetEaseManager.get().inviteMicroPhoneBySdk(uid, micPosition);
    }

    @Override
    public void markBlackList(long uid, String account, boolean black,
                              CallBack<ChatRoomMember> listener) {
        // uid is converted to a string before delegation; account and the flag are passed through
        // as given.
        IMNetEaseManager.get().markBlackListBySdk(String.valueOf(uid), account, black, listener);
    }

    @Override
    public void markManagerList(long uid, String account, boolean manager,
                                CallBack<ChatRoomMember> listener) {
        IMNetEaseManager.get().markManagerListBySdk(String.valueOf(uid), account, manager, listener);
    }

    @Override
    public Observable<List<Entry<String, String>>> queryRoomMicInfo(final String roomId) {
        // Fetches the whole chat room queue, including entries written by updateQueueEx (seat
        // position as key, user JSON as value). On success it emits the list once and completes.
        // onFailed builds an error carrying the code and roomId, while onException also reports
        // the throwable to CrashReport before erroring.
        return Observable.create(new ObservableOnSubscribe<List<Entry<String, String>>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<Entry<String, String>>> e) throws Exception {
                NIMChatRoomSDK.getChatRoomService()
                        .fetchQueue(roomId)
                        .setCallback(new RequestCallback<List<Entry<String, String>>>() {
                            @Override
                            public void onSuccess(List<Entry<String, String>> entries) {
                                e.onNext(entries);
                                e.onComplete();
                            }

                            @Override
                            public void onFailed(int i) {
                                Throwable throwable = new Throwable
                                        ("获取房间队列信息回调onFailed:code=" + i
                                                + "roomId=" + roomId);
                                e.onError(throwable);
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                CrashReport.postCatchedException(throwable);
                                e.onError(throwable);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    @Override
    public Observable<ChatRoomInfo> startGetOnlineMemberNumberJob(final long roomId) {
        // Each subscription makes one fetchRoomInfo request, emits the ChatRoomInfo and completes;
        // this method does no repetition itself.
        return Observable.create(new ObservableOnSubscribe<ChatRoomInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChatRoomInfo> e) throws Exception {
                NIMChatRoomSDK.getChatRoomService().fetchRoomInfo(String.valueOf(roomId))
                        .setCallback(new RequestCallback<ChatRoomInfo>() {
                            @Override
                            public void onSuccess(ChatRoomInfo param) {
                                e.onNext(param);
                                e.onComplete();
                            }

                            @Override
                            public void onFailed(int code) {
                                e.onError(new Throwable("错误码:" + code));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                e.onError(exception);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    @Override
    public Single<RoomInfo> closeScreen(long roomId, boolean isCloseScreen) {
        // Sends the current uid and ticket from AuthModel with the flag as query parameters;
        // handleBeanData turns the ServiceResult<RoomInfo> into a RoomInfo stream before the
        // schedulers are applied.
        return mRoomService.closeScreen(roomId, AuthModel.get().getCurrentUid(), isCloseScreen, AuthModel.get().getTicket())
                .compose(RxHelper.<RoomInfo>handleBeanData())
                .compose(RxHelper.<RoomInfo>handleSchedulers());
    }

    @Override
    public Single<ChatRoomMember> markMemberBlack(
            final String account, final boolean mark) {
        // Unlike markBlackList, this calls the SDK directly with the current room's id. The room
        // is captured at call time, and a missing room gives the 50012 error.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return
                    Single.error(
                            new ErrorThrowable(
                                    "50012"));
        }
        // SDK errors are mapped the same way as in fetchRoomMembers: onFailed yields a Throwable
        // whose message is the numeric code.
        return
                Single.create(
                        new SingleOnSubscribe<ChatRoomMember>() {
                            @Override
                            public void subscribe(final SingleEmitter<ChatRoomMember> e) throws Exception {
                                NIMClient.getService(ChatRoomService.class)
                                        .markChatRoomBlackList(mark, new MemberOption(String.valueOf(roomInfo.getRoomId()), account))
                                        .setCallback(new RequestCallback<ChatRoomMember>() {
                                            @Override
                                            public void onSuccess(ChatRoomMember chatRoomMember) {
                                                e.onSuccess(chatRoomMember);
                                            }

                                            @Override
                                            public void onFailed(int code) {
                                                e.onError(new Throwable(String.valueOf(code)));
                                            }

                                            @Override
                                            public void onException(Throwable throwable) {
                                                e.onError(throwable);
                                            }
                                        });
                            }
                        })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .unsubscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public Single<String> startCountdown(int seconds) {
        // The countdown targets the caller: uid and targetUid are both the logged-in user's uid,
        // and the position is that user's own seat.
        long wheatMemberUid = UserUtils.getUserUid();
        return mRoomService.startCountdown(UserUtils.getCurrentRoomUid(), UserUtils.getUserUid(), wheatMemberUid,
                AvRoomDataManager.get().getMicPosition(UserUtils.getUserUid()), seconds, AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> stopCountdown() {
        // Mirrors startCountdown without a duration, again targeting the caller's own seat and
        // uid.
        long wheatMemberUid = UserUtils.getUserUid();
        return mRoomService.stopCountdown(UserUtils.getCurrentRoomUid(), UserUtils.getUserUid(), wheatMemberUid,
                AvRoomDataManager.get().getMicPosition(UserUtils.getUserUid()), AuthModel.get().getTicket())
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public
    Single<RoomResult> openRoom(long uid, int type, String title, String roomDesc, String backPic, String rewardId) {

        // When the title is null or empty, a default is built from the cached user: a nick of Leo
        // gives the title Leo的房间, and with no cached user the title falls back to 房间.
        String roomTitle = title;
        if (TextUtils.isEmpty(title)) {
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(uid);
            String nick = userInfo != null ? userInfo.getNick() + "的房间" : "房间";
            roomTitle = nick;
        }
        // The room password is always sent empty. The raw RoomResult is returned without RxHelper
        // unwrapping, and results are delivered on the Android main thread.
        return mRoomService.openRoom(uid, AuthModel.get().getTicket(), "", type
                , roomTitle, roomDesc, backPic, rewardId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}

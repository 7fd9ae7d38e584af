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
import com.minevo.xchat_android_library.net.api.callback.CallBack;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.b0.h;
import io.reactivex.n;
import io.reactivex.o;
import io.reactivex.p;
import io.reactivex.u;
import io.reactivex.v;
import io.reactivex.x;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.q.b_2;
import retrofit2.q.c_2;
import retrofit2.q.d;
import retrofit2.q.e;
import retrofit2.q.l;
import retrofit2.q.q;

/**
 * 房间通用业务，服务于多个房间.
 */
public class RoomBaseModel extends BaseModel implements IRoomBaseModel {

    /**
     * One Retrofit proxy per model instance, built from the Api interface below; subclasses reuse
     * it through getmRoomService().
     */
    protected final Api mRoomService = ApiFactory.create(Api.class);


    /**
     * Default page size for member queries in subclasses; fetchRoomMembers itself takes whatever
     * loadSize the caller passes.
     */
    protected static final int ROOM_MEMBER_SIZE = 50;

    public interface Api {
        /**
         * 麦位倒计时开始
         */
        @d
        @l("room/mic/countdown/start")
        u<ServiceResult<String>> startCountdown(@b_2("roomUid") long roomUid,
                                                    @b_2("uid") long userUid,
                                                    @b_2("targetUid") long targetUid,
                                                    @b_2("position") int micPosition,
                                                    @b_2("seconds") int seconds,
                                                    @b_2("ticket") String ticket);

        /**
         * 麦位倒计时结束
         */
        @d
        @l("room/mic/countdown/stop")
        u<ServiceResult<String>> stopCountdown(@b_2("roomUid") long roomUid,
                                               @b_2("uid") long userUid,
                                               @b_2("targetUid") long targetUid,
                                               @b_2("position") int micPosition,
                                               @b_2("ticket") String ticket);


        /**
         * 开启房间
         */
        @d
        @l("room/open")
        u<RoomResult> openRoom(@b_2("uid") long uid,
                               @b_2("ticket") String ticket,
                               @b_2("roomPwd") String roomPwd,
                               @b_2("type") int type,
                               @b_2("title") String title,
                               @b_2("roomDesc") String roomDesc,
                               @b_2("backPic") String backPic,
                               @b_2("rewardId") String rewardId);

        /**
         * 设置是否关闭公屏
         */
        @l("room/setCloseScreen")
        u<ServiceResult<RoomInfo>> closeScreen(@q("roomId") long roomId,
                                               @q("uid") long myUid,
                                               @q("isCloseScreen") boolean isCloseScreen,
                                               @q("ticket") String ticket);

        /**
         * 退出房间
         */
        @d
        @l("room/close")
        n<ServiceResult<String>> quiteRoomForOurService(@b_2("uid") String uid,
                                                        @b_2("ticket") String ticket);
        /** 用户退出房间**/
        @d
        @l("userroom/out")
        n<ServiceResult<String>> quitUserRoom(@b_2("uid") String uid,
                                              @b_2("ticket") String ticket,
                                              @b_2("roomUid") String roomUid);


        /**
         * 获取房间信息
         */
        @e("/room/get")
        u<RoomResult> getRoomInfo(@q("uid") String roomUid);

        /**
         * 根据uid获取房间信息
         */
        @e("/userroom/get")
        u<RoomResult> getUserRoom(@q("uid") String uid);

        /**
         * 房间用户统计存入我们的服务器
         */
        @l("/basicusers/record")
        u<RoomResult> roomStatistics(@q("uid") String uid,
                                     @q("roomUid") String roomUid,
                                     @q("ticket") String ticket);

        /**
         * 房间搜索
         */
        @e("/search/room")
        u<ServiceResult<List<SearchRoomInfo>>> roomSearch(@q("key") String key);


        /**
         * 用户进入房间成为观众
         */
        @l("/userroom/in")
        u<ServiceResult<RoomInfo>> userRoomIn(@q("uid") String uid,
                                              @q("ticket") String ticket,
                                              @q("roomUid") String roomUid);

        /**
         * Form-encoded counterpart of userRoomIn, taking the same uid, ticket and roomUid.
         */
        @d
        @l("userroom/inV2")
        u<ServiceResult<RoomInfo>> userRoomInV2(@b_2("uid") String uid,
                                                @b_2("ticket") String ticket,
                                                @b_2("roomUid") String roomUid);

        /**
         * Posts to the same path as roomStatistics, but with a free-form field map instead of
         * fixed query parameters.
         */
        @d
        @l("basicusers/record")
        u<ServiceResult<Object>> sendStatisticToService(@c_2 Map<String, String> params);

        /**
         * 获取活动弹窗信息
         */
        @e("activity/query")
        n<ServiceResult<List<ActionDialogInfo>>> getActionDialog(@q("type") String type);

        /**
         * 更新房间信息接口
         */
        @d
        @l("room/update")
        u<ServiceResult<RoomInfo>> updateRoomInfo(@b_2("title") String title,
                                                  @b_2("roomDesc") String roomDesc,
                                                  @b_2("roomPwd") String roomPwd,
                                                  @b_2("roomTag") String roomTag,
                                                  @b_2("tagId") int tagId,
                                                  @b_2("uid") long uid,
                                                  @b_2("ticket") String ticket,
                                                  @b_2("hasAnimationEffect") boolean hasAnimationEffect,
                                                  @b_2("audioQuality") int audioQuality);
        /**
         * 更新房间信息接口(管理后台针对某个房间设置)
         */
        @d
        @l("room/updateByAdmin")
        u<ServiceResult<RoomInfo>> updateByAdmin(@b_2("roomUid") long roomUid,
                                                  @b_2("title") String title,
                                                  @b_2("roomDesc") String roomDesc,
                                                  @b_2("roomPwd") String roomPwd,
                                                  @b_2("roomTag") String roomTag,
                                                  @b_2("tagId") int tagId,
                                                  @b_2("uid") long uid,
                                                  @b_2("ticket") String ticket,
                                                  @b_2("hasAnimationEffect") boolean hasAnimationEffect,
                                                  @b_2("audioQuality") int audioQuality);

        /**
         * 房间标签
         */
        @l("/room/tag/all")
        u<ServiceResult<List<RoomSettingTabInfo>>> getRoomTagList(@q("ticket") String ticket);

        /**
         * Takes no parameters, so the call carries no uid or ticket.
         */
        @e("room/short-cut/recommend")
        u<ServiceResult<String>> getRecommendRoomId();
    }

    public Api getmRoomService() {
        return mRoomService;
    }

    /**
     * Wraps the current room in a Single so callers can chain on it; with no room it fails with
     * ErrorThrowable "50012", the same code fetchRoomMembers and markMemberBlack use.
     */
    protected u<RoomInfo> checkRoomInfoNull() {
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null) {
            return u.a(
                    new ErrorThrowable("50012"));
        }
        return u.a(mCurrentRoomInfo);
    }

    @Override
    public void upMicroPhone(int micPosition, String account, String roomId, boolean isOpenMicro, CallBack<String> listener) {
        // Positions are keys in the queue map, so -1 is a valid lookup; an unknown position
        // returns without ever calling the listener.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
        if (roomQueueInfo == null) {
            return;
        }

        RoomMicInfo mRoomMicInfo = roomQueueInfo.mRoomMicInfo;
        ChatRoomMember mChatRoomMember = roomQueueInfo.mChatRoomMember;
        if (mRoomMicInfo != null) {
            // A locked mic is allowed only for the owner, an admin, or when isOpenMicro is passed;
            // the seat must also be empty.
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
            // Every rejected case (no permission, seat taken, no cached login user) returns
            // silently and the listener gets no callback.
            if (validPermission && canUp) {
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                if (userInfo != null) {
                    // Being on two seats is avoided by leaving the current one first; the new seat
                    // is only taken after the leave succeeds.
                    if (AvRoomDataManager.get().isOnMic(userInfo.getUid())) {
                        //已在麦上，先下麦，再上麦
                        int position = AvRoomDataManager.get().getMicPosition(userInfo.getUid());
                        downMicroPhone(position, new CallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // Runs inside the SDK callback, so micPosition, roomId and
                                // userInfo are captured as they were at the time of the request.
                                updateQueueEx(micPosition, roomId, listener, userInfo);
                            }

                            @Override
                            public void onFail(int code, String error) {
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
     * Writes this user's identity as JSON into the chat-room queue under the position's string
     * key, e.g. position 3 → key "3". The final true argument is passed straight to the SDK.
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
                        // Failures are reported to Bugly with the SDK code and room id, then the
                        // listener gets the fixed code -1.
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
        IMNetEaseManager.get().downMicroPhoneBySdk(micPosition, listener);
    }

    @Override
    public u<List<ChatRoomMember>> queryOnlineList(int loadSize) {
        return fetchRoomMembers(MemberQueryType.ONLINE_NORMAL, 0, loadSize);
    }

    @Override
    public u<List<ChatRoomMember>> queryNormalList(int loadSize) {
        return fetchRoomMembers(MemberQueryType.NORMAL, 0, loadSize);
    }

    @Override
    public u<List<ChatRoomMember>> queryGuestList(int loadSize) {
        return queryGuestList(loadSize, 0);
    }

    @Override
    public u<List<ChatRoomMember>> queryGuestList(int loadSize, long anchor) {
        return fetchRoomMembers(MemberQueryType.GUEST, anchor, loadSize);
    }

    /**
     * Filters only the first loadSize members of the NORMAL query, so admins beyond that page are
     * not returned. An empty or null result gives null, not an empty list.
     */
    @Override
    public u<List<ChatRoomMember>> queryManagerList(int loadSize) {
        return queryNormalList(loadSize).b(new h<List<ChatRoomMember>,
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

    /**
     * Same paging limit and null-on-empty rule as queryManagerList, here keeping blacklisted
     * members.
     */
    @Override
    public u<List<ChatRoomMember>> queryBlackList(int loadSize) {
        return queryNormalList(loadSize).b(new h<List<ChatRoomMember>,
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
     * time is the paging anchor handed to the SDK; the public query methods pass 0 except
     * queryGuestList(loadSize, anchor). Fails with "50012" when no room is current.
     */
    protected u<List<ChatRoomMember>> fetchRoomMembers(MemberQueryType type,
                                                       long time, int loadSize) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return u.a(
                    new ErrorThrowable("50012"));
        } else {
            // The room is read when this method is called, not at subscribe time, so a later room
            // switch does not change the queried room id.
            return u.a(new x<List<ChatRoomMember>>() {
                @Override
                public void subscribe(final v<List<ChatRoomMember>> e) throws Exception {
                    NIMChatRoomSDK.getChatRoomService()
                            .fetchRoomMembers(String.valueOf(roomInfo.getRoomId()), type, time, loadSize)
                            .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                                @Override
                                public void onSuccess(List<ChatRoomMember> param) {
                                    e.onSuccess(param);
                                }

                                @Override
                                public void onFailed(int code) {
                                    // SDK failure codes become the Throwable message as a plain
                                    // number string.
                                    e.onError(new Throwable(String.valueOf(code)));
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    e.onError(exception);
                                }
                            });
                }
            }).b(io.reactivex.f0.a_2.b())
                    .c(io.reactivex.f0.a_2.b());
        }
    }

    @Override
    public u<ChatRoomMessage> inviteMicroPhone(long uid, int micPosition) {
        return IMNetEaseManager.get().inviteMicroPhoneBySdk(uid, micPosition);
    }

    @Override
    public void markBlackList(long uid, String account, boolean black,
                              CallBack<ChatRoomMember> listener) {
        IMNetEaseManager.get().markBlackListBySdk(String.valueOf(uid), account, black, listener);
    }

    @Override
    public void markManagerList(long uid, String account, boolean manager,
                                CallBack<ChatRoomMember> listener) {
        IMNetEaseManager.get().markManagerListBySdk(String.valueOf(uid), account, manager, listener);
    }

    @Override
    public n<List<Entry<String, String>>> queryRoomMicInfo(final String roomId) {
        // Emits the queue once and completes, so subscribers get exactly one list per
        // subscription.
        return n.a(new p<List<Entry<String, String>>>() {
            @Override
            public void subscribe(final o<List<Entry<String, String>>> e) throws Exception {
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
        }).b(io.reactivex.f0.a_2.a())
                .c(io.reactivex.f0.a_2.a());
    }

    /**
     * Despite the name, this fetches room info once per subscription; any repeating belongs to the
     * caller.
     */
    @Override
    public n<ChatRoomInfo> startGetOnlineMemberNumberJob(final long roomId) {
        return n.a(new p<ChatRoomInfo>() {
            @Override
            public void subscribe(o<ChatRoomInfo> e) throws Exception {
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
        }).b(io.reactivex.f0.a_2.a())
                .c(io.reactivex.f0.a_2.a());
    }

    @Override
    public u<RoomInfo> closeScreen(long roomId, boolean isCloseScreen) {
        return mRoomService.closeScreen(roomId, AuthModel.get().getCurrentUid(), isCloseScreen, AuthModel.get().getTicket())
                .a(RxHelper.<RoomInfo>handleBeanData())
                .a(RxHelper.<RoomInfo>handleSchedulers());
    }

    @Override
    public u<ChatRoomMember> markMemberBlack(
            final String account, final boolean mark) {
        // Room checked up front; without one, the Single fails with "50012" and no SDK call is
        // made.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return
                    u.a(
                            new ErrorThrowable(
                                    "50012"));
        }
        return
                u.a(
                        new x<ChatRoomMember>() {
                            @Override
                            public void subscribe(final v<ChatRoomMember> e) throws Exception {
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
                        .b(
                                io.reactivex.f0.a_2.b())
                        .c(
                                io.reactivex.f0.a_2.b());
    }

    /**
     * Starts a countdown on the caller's own seat: the caller's uid is sent as both uid and
     * targetUid, and the position is looked up from that uid.
     */
    @Override
    public u<String> startCountdown(int seconds) {
        long wheatMemberUid = UserUtils.getUserUid();
        return mRoomService.startCountdown(UserUtils.getCurrentRoomUid(), UserUtils.getUserUid(), wheatMemberUid,
                AvRoomDataManager.get().getMicPosition(UserUtils.getUserUid()), seconds, AuthModel.get().getTicket())
                .a(RxHelper.handleStringData())
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public u<String> stopCountdown() {
        long wheatMemberUid = UserUtils.getUserUid();
        return mRoomService.stopCountdown(UserUtils.getCurrentRoomUid(), UserUtils.getUserUid(), wheatMemberUid,
                AvRoomDataManager.get().getMicPosition(UserUtils.getUserUid()), AuthModel.get().getTicket())
                .a(RxHelper.handleStringData())
                .a(RxHelper.handleSchedulers());
    }

    @Override
    public
    u<RoomResult> openRoom(long uid, int type, String title, String roomDesc, String backPic, String rewardId) {

        // A blank title falls back to the cached nick plus "的房间", e.g. nick "A" gives "A的房间", or
        // just "房间" when the user is not cached.
        String roomTitle = title;
        if (TextUtils.isEmpty(title)) {
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(uid);
            String nick = userInfo != null ? userInfo.getNick() + "的房间" : "房间";
            roomTitle = nick;
        }
        // The room password is always sent empty when opening. The result is observed on the
        // Android main thread.
        return mRoomService.openRoom(uid, AuthModel.get().getTicket(), "", type
                , roomTitle, roomDesc, backPic, rewardId)
                .b(io.reactivex.f0.a_2.b())
                .c(io.reactivex.f0.a_2.b())
                .a(io.reactivex.android.b.a_2.a());
    }
}

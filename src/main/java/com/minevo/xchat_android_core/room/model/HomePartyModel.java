/*
 * Handles room microphone seat actions by posting forms to the room/mic endpoints. These actions
 * open, close, lock and unlock seats. NetEase SDK calls load pages of fixed members and update the
 * mic queue. The callback-style methods run the request on the io scheduler, map errors with the
 * base class function and deliver the result on the main thread through execute. unLockMicroPhone
 * instead returns an Observable of plain strings. closeMicroPhone checks the seat occupant's noble
 * level in AvRoomDataManager before it calls openOrCloseMicroPhone with state 1, and
 * openMicroPhone sends state 0. Loaded member pages are added to the shared manager lists.
 */
package com.minevo.xchat_android_core.room.model;

import android.text.TextUtils;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.noble.NobleUtil;
import com.minevo.xchat_android_core.room.model.inteface.IHomePartyModel;
import com.minevo.xchat_android_library.net.api.ApiFactory;
import com.minevo.xchat_android_library.net.http.callback.CallBack;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class HomePartyModel extends RoomBaseModel implements IHomePartyModel {

    /**
     * The Retrofit proxy is built once for each model instance, and every seat request below goes
     * through it.
     */
    private final HomePartyService mHomePartyService;
    public HomePartyModel() {
        mHomePartyService = ApiFactory.create(HomePartyService.class);
    }

    /**
     * 关闭麦克风
     * {@link AvRoomDataManager#mMicQueueMemberMap}
     * {@link #openOrCloseMicroPhone(int, int, long, String, CallBack)}
     */
    @Override
    public void closeMicroPhone(int position, long uid, CallBack<String> callBack) {
        // Looks up the seat's occupant in the shared seat map. An empty seat, or a missing entry,
        // skips the noble check.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(position);
        if (roomQueueInfo != null) {
            // The level is stored as text and is parsed with Integer.valueOf, so it must be
            // numeric whenever it is not empty.
            String level = NobleUtil.getResource("level", roomQueueInfo.mChatRoomMember);
            //贵族等级不为空且不能被禁麦时给出提示
            if (!TextUtils.isEmpty(level) && !NobleUtil.canKickMicroOrNot(Integer.valueOf(level))) {
                // A protected noble level shows a toast and returns. No request is sent, and
                // callBack is not called at all.
                Toast.makeText(BasicConfig.INSTANCE.getAppContext(), "不能禁麦" + NobleUtil.getNobleName(Integer.valueOf(level))  + "陛下哦", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // State 1 closes the seat's microphone. The ticket is taken from AuthModel, not from the
        // caller.
        openOrCloseMicroPhone(position, 1, uid, AuthModel.get().getTicket(), callBack);
    }

    /**
     * 获取固定成员列表(分页)
     * {@link NIMChatRoomSDK#getChatRoomService()}
     */
    @Override
    public void loadNormalMembers(String roomId, long limit, int loadType, CallBack<List<ChatRoomMember>> callBack) {
        // limit and loadType are passed to the SDK as its third and fourth arguments, in that
        // order.
        NIMChatRoomSDK.getChatRoomService().fetchRoomMembers(roomId, MemberQueryType.NORMAL, limit, loadType).setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int code, List<ChatRoomMember> chatRoomMemberList, Throwable exception) {
                // An empty result keeps the cached members and reports an empty page to the
                // callback.
                if (CollectionUtils.isEmpty(chatRoomMemberList)) {
                    if (callBack != null) {
                        callBack.onSuccess(new ArrayList<ChatRoomMember>());
                    }
                    return;
                }
                // Pages are appended without clearing first, so repeated loads add up in
                // mRoomFixedMemberList.
                AvRoomDataManager.get().mRoomFixedMemberList.addAll(chatRoomMemberList);
                for (ChatRoomMember chatRoomMember : chatRoomMemberList) {
                    if (chatRoomMember == null) continue;
                    MemberType memberType = chatRoomMember.getMemberType();
                    // Admins are appended to mRoomManagerList, and the creator overwrites
                    // mRoomCreateMember. Other member types are left out of both.
                    switch (memberType){
                        case ADMIN:
                            AvRoomDataManager.get().mRoomManagerList.add(chatRoomMember);
                            break;
                        case CREATOR:
                            AvRoomDataManager.get().mRoomCreateMember = chatRoomMember;
                            break;
                    }
                }
                if (callBack != null) {
                    // The callback receives the same list object that was added to the manager.
                    callBack.onSuccess(chatRoomMemberList);
                }
            }
        });
    }

    /**
     * 锁麦
     */
    @Override
    public void lockMicroPhone(int position, String roomUid, String ticket, CallBack<String> callBack) {
        // State "1" locks the seat. The request is sent together with the current user's uid.
        execute(mHomePartyService.lockMicroPhone(position, "1", roomUid, ticket, AuthModel.get().getCurrentUid())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .onErrorResumeNext(getCommonExceptionFunction())
                        .observeOn(AndroidSchedulers.mainThread())
                , callBack);
    }

    /**
     * 开启麦克风
     * {@link #openOrCloseMicroPhone(int, int, long, String, CallBack)}
     */
    @Override
    public void openMicroPhone(int position, long roomUid, CallBack<String> callBack) {
        // State 0 opens the microphone through the same endpoint that closeMicroPhone uses.
        openOrCloseMicroPhone(position, 0, roomUid, AuthModel.get().getTicket(), callBack);
    }

    /**
     * 开启关闭麦克风
     * {@link #openMicroPhone(int, long, CallBack)}
     * {@link #closeMicroPhone(int, long, CallBack)}
     */
    @Override
    public void openOrCloseMicroPhone(int postion, int type,long roomUid, String ticket, CallBack<String> callBack) {
        // type is sent as the form field "state", and the current user's uid is sent as "uid".
        execute(mHomePartyService.openMicroPhone(postion, type, roomUid, ticket, AuthModel.get().getCurrentUid())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .onErrorResumeNext(getCommonExceptionFunction())
                        .observeOn(AndroidSchedulers.mainThread())
                , callBack);
    }

    /**
     * 解锁麦
     */
    @Override
    public Observable<String> unLockMicroPhone(int position, String roomUid,
                                      String ticket) {
        // Uses the same lockpos endpoint as lockMicroPhone, but with state "0". flatMap with
        // getFunction turns each ServiceResult<String> into the String this method emits.
        return mHomePartyService.lockMicroPhone(position, "0", roomUid, ticket, AuthModel.get().getCurrentUid())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getCommonExceptionFunction())
                .flatMap(getFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 房间更新上麦队列
     *
     * @param roomId  房间Id
     */
    @Override
    public void updateMicQueue(String roomId, String mKey, String mvalue) {
        // The callback only writes a log line with roomId and mKey filled into the format. The
        // result code and the throwable are never checked.
        NIMChatRoomSDK.getChatRoomService().updateQueue(roomId, mKey, mvalue).setCallback(
                new RequestCallbackWrapper<Void>() {

                    @Override
                    public void onResult(int code, Void aVoid, Throwable throwable) {
                        Logger.i("%1$s房间更新麦序%2$s成功", roomId, mKey);
                    }
                });
    }

    /**
     * Form-encoded POST endpoints under room/mic. Each one returns a ServiceResult<String> wrapped
     * in an Observable, and every field name maps to one form parameter.
     */
    private interface HomePartyService {

        /**
         * 开麦 禁麦
         */
        @FormUrlEncoded
        @POST("room/mic/lockmic")
        Observable<ServiceResult<String>> openMicroPhone(@Field("position") int position, @Field("state") int type,
                                                       @Field("roomUid") long roomUid, @Field("ticket") String ticket, @Field("uid") long uId);

        /**
         * 被抱上麦
         */
        @FormUrlEncoded
        @POST("room/mic/invitemic")
        Observable<ServiceResult<String>> inviteMictoPhone(@Field("position") int position, @Field("micUid") String micUid,
                                                         @Field("roomId") String roomId, @Field("roomUid") String roomUid,
                                                         @Field("ticket") String ticket);

        /**
         * 踢用户下麦接口
         */
        @FormUrlEncoded
        @POST("room/mic/kickmic")
        Observable<ServiceResult<String>> kickMicroPhone(@Field("position") int position, @Field("micUid") long micUid,
                                                        @Field("roomId") long uid, @Field("roomUid") long roomUid,
                                                        @Field("ticket") String ticket);

        /**
         * 抱用户上麦接口
         */
        @FormUrlEncoded
        @POST("room/mic/invitemic")
        Observable<ServiceResult<String>> inviteMicroPhone(@Field("micUid") long micUid, @Field("roomId") long uid,
                                                         @Field("position") int position, @Field("ticket") String ticket,
                                                         @Field("roomUid") long roomUid);

        /**
         * 锁麦位
         *
         * @param position 麦序
         * @param state    锁麦状态：1=锁麦 0=解锁
         */
        @FormUrlEncoded
        @POST("room/mic/lockpos")
        Observable<ServiceResult<String>> lockMicroPhone(@Field("position") int position, @Field("state") String state,
                                                       @Field("roomUid") String roomUid, @Field("ticket") String ticket,
                                                       @Field("uid") long uid);

        /**
         * Puts micUid on the given seat position in roomId. Like the other endpoints, it sends the
         * caller's ticket.
         */
        @FormUrlEncoded
        @POST("room/mic/upmic")
        Observable<ServiceResult<String>> upMicroPhone(@Field("position") int position,
                                                     @Field("micUid") String micUid,
                                                     @Field("roomId") String roomId,
                                                     @Field("ticket") String ticket);

        /**
         * Takes micUid down from the given seat position in roomId, and sends the caller's ticket.
         */
        @FormUrlEncoded
        @POST("room/mic/downmic")
        Observable<ServiceResult<String>> downMicroPhone(@Field("position") int position,
                                                       @Field("micUid") String micUid,
                                                       @Field("roomId") String roomId,
                                                       @Field("ticket") String ticket);

    }

}

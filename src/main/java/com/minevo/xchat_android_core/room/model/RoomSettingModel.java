/*
 * Reads and updates room settings over Retrofit for callers on the Android main thread. Each
 * method builds a call on the shared RoomSettingService proxy, runs it on the io scheduler and
 * delivers results on the main thread. The room-info read is an Observable handed to the inherited
 * execute together with a CallBack. The tag list and the two update calls return Singles: errors
 * first go through the inherited getSingleCommonExceptionFunction, and getSingleFunction then
 * turns the ServiceResult wrapper into the bare payload.
 */
package com.minevo.xchat_android_core.room.model;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.manager.BaseMvpModel;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.minevo.xchat_android_library.net.api.ApiFactory;
import com.minevo.xchat_android_library.net.http.callback.CallBack;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 房间设置
 */
public class RoomSettingModel extends BaseMvpModel {

    /**
     * One Retrofit proxy per model instance, used by all four requests.
     */
    private final RoomSettingService mRoomSettingService
            = ApiFactory.create(RoomSettingService.class);

    ///////////////////////////////////////////////////////////////////////////
    // remote data
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 拉取房间信息
     */
    public void requestRoomInfoFromService(String roomUid, CallBack<RoomInfo> resultCallback) {
        // Delivery of the result and of errors to resultCallback is left to BaseMvpModel.execute;
        // subscribeOn and unsubscribeOn keep both the request and its disposal on the io
        // scheduler.
        execute(mRoomSettingService.requestRoomInfoFromService(roomUid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()), resultCallback);
    }


    public Single<List<RoomSettingTabInfo>> requestTagAll(String uid) {
        // onErrorResumeNext sits before flatMap, so a request failure goes to the common exception
        // function, and flatMap then maps ServiceResult<List<RoomSettingTabInfo>> to the list.
        // observeOn comes last, so that mapping still runs on io and only subscribers run on the
        // main thread.
        return mRoomSettingService.requestTagAll()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 更新房间信息
     */
    public Single<RoomInfo> updateByAdmin(long uid, String roomTitle, String roomDesc, String roomIntroduction,
                                     String roomPwd, String roomTag, int tagId, long roomUid, String tagName, boolean hasAnimationEffect, int audioQuality) {
        // This uses the same operator chain as requestTagAll. Note the field mapping in the
        // service: the first argument goes out as the roomUid form field and the roomUid argument
        // goes out as uid.
        return mRoomSettingService.updateByAdmin(uid, roomTitle, roomDesc, roomIntroduction, roomPwd, roomTag, tagId, roomUid, hasAnimationEffect, audioQuality)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 更新房间信息
     */
    public Single<RoomInfo> updateRoomInfo(String roomTitle, String roomDesc, String roomIntroduction,
                                      String roomPwd, String roomTag, int tagId, long uid, String tagName, boolean hasAnimationEffect, boolean isLeaveMode, int audioQuality) {
        // Unlike updateByAdmin, this posts to room/update and also sends isLeaveMode; the uid
        // argument goes out as the uid form field.
        return mRoomSettingService.updateRoomInfo(roomTitle, roomDesc, roomIntroduction, roomPwd, roomTag, tagId, uid, hasAnimationEffect, isLeaveMode, audioQuality)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Only requestRoomInfoFromService returns an Observable; the other three return Singles,
     * matching how the model consumes them.
     */
    public interface RoomSettingService {
        @GET("room/get")
        Observable<ServiceResult<RoomInfo>> requestRoomInfoFromService(@Query("uid") String uid);

        @POST("room/tag/all")
        Single<ServiceResult<List<RoomSettingTabInfo>>> requestTagAll();

        @FormUrlEncoded
        @POST("room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateByAdmin(@Field("roomUid") long uid, @Field("title") String roomTitle,
                                                 @Field("roomDesc") String roomDesc, @Field("introduction") String roomIntroduction, @Field("roomPwd") String roomPwd,
                                                 @Field("roomTag") String roomTag,
                                                 @Field("tagId") int roomTagId,
                                                 @Field("uid") long roomUid, @Field("hasAnimationEffect") boolean hasAnimationEffect, @Field("audioQuality") int audioQuality);


        /**
         * 更新房间信息
         *
         * @param roomTitle        房间标题
         * @param roomDesc         房间描述
         * @param roomIntroduction 房间介绍
         * @param roomPwd          房间密码
         * @param roomUid          房间uid
         */
        @FormUrlEncoded
        @POST("room/update")
        Single<ServiceResult<RoomInfo>> updateRoomInfo(@Field("title") String roomTitle, @Field("roomDesc") String roomDesc, @Field("introduction") String roomIntroduction,
                                                  @Field("roomPwd") String roomPwd,
                                                  @Field("roomTag") String roomTag,
                                                  @Field("tagId") int roomTagId,
                                                  @Field("uid") long roomUid,
                                                  @Field("hasAnimationEffect") boolean hasAnimationEffect,
                                                  @Field("isLeaveMode") boolean isLeaveMode, @Field("audioQuality") int audioQuality);


    }
}

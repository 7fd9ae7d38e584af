package com.minevo.xchat_android_core.room.model;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.manager.BaseMvpModel;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.minevo.xchat_android_library.net.http.ApiFactory;
import com.minevo.xchat_android_library.net.http.callback.ResultCallback;

import io.reactivex.n;
import io.reactivex.u;

import java.util.List;

import retrofit2.q.b_2;
import retrofit2.q.d;
import retrofit2.q.e;
import retrofit2.q.l;
import retrofit2.q.q;

/**
 * 房间设置
 */
public class RoomSettingModel extends BaseMvpModel {

    /**
     * One Retrofit service shared by all requests of this model.
     */
    private final RoomSettingService mRoomSettingService
            = ApiFactory.create(RoomSettingService.class);

    ///////////////////////////////////////////////////////////////////////////
    // remote data
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 拉取房间信息
     */
    public void requestRoomInfoFromService(String roomUid, ResultCallback<RoomInfo> resultCallback) {
        // The observable goes to execute together with the callback, so results arrive through the
        // callback rather than a return value.
        execute(mRoomSettingService.requestRoomInfoFromService(roomUid)
                .b(io.reactivex.f0.a_2.b())
                .c(io.reactivex.f0.a_2.b())
                .a(io.reactivex.android.b.a_2.a()), resultCallback);
    }


    /**
     * The uid argument is not sent; the tag list request takes no parameters.
     */
    public u<List<RoomSettingTabInfo>> requestTagAll(String uid) {
        return mRoomSettingService.requestTagAll()
                .b(io.reactivex.f0.a_2.b())
                .c(io.reactivex.f0.a_2.b())
                .c(getSingleCommonExceptionFunction())
                .a(getSingleFunction())
                .a(io.reactivex.android.b.a_2.a());
    }

    /**
     * 更新房间信息
     */
    public u<RoomInfo> updateByAdmin(long uid, String roomTitle, String roomDesc, String roomIntroduction,
                                     String roomPwd, String roomTag, int tagId, long roomUid, String tagName, boolean hasAnimationEffect, int audioQuality) {
        // tagName is accepted but not forwarded. The first argument, uid, fills the roomUid form
        // field and the roomUid argument fills uid, so callers must pass them in this order.
        return mRoomSettingService.updateByAdmin(uid, roomTitle, roomDesc, roomIntroduction, roomPwd, roomTag, tagId, roomUid, hasAnimationEffect, audioQuality)
                .b(io.reactivex.f0.a_2.b())
                .c(io.reactivex.f0.a_2.b())
                .c(getSingleCommonExceptionFunction())
                .a(getSingleFunction())
                .a(io.reactivex.android.b.a_2.a());
    }

    /**
     * 更新房间信息
     */
    public u<RoomInfo> updateRoomInfo(String roomTitle, String roomDesc, String roomIntroduction,
                                      String roomPwd, String roomTag, int tagId, long uid, String tagName, boolean hasAnimationEffect, boolean isLeaveMode, int audioQuality) {
        // tagName is dropped here too; isLeaveMode is sent only by this call, not by
        // updateByAdmin.
        return mRoomSettingService.updateRoomInfo(roomTitle, roomDesc, roomIntroduction, roomPwd, roomTag, tagId, uid, hasAnimationEffect, isLeaveMode, audioQuality)
                .b(io.reactivex.f0.a_2.b())
                .c(io.reactivex.f0.a_2.b())
                .c(getSingleCommonExceptionFunction())
                .a(getSingleFunction())
                .a(io.reactivex.android.b.a_2.a());
    }

    /**
     * Form-encoded POST endpoints, except room/get, which is a GET with a query parameter.
     */
    public interface RoomSettingService {
        @e("room/get")
        n<ServiceResult<RoomInfo>> requestRoomInfoFromService(@q("uid") String uid);

        @l("room/tag/all")
        u<ServiceResult<List<RoomSettingTabInfo>>> requestTagAll();

        /**
         * The parameter names and form field names are crossed: uid goes out as roomUid and
         * roomUid as uid.
         */
        @d
        @l("room/updateByAdmin")
        u<ServiceResult<RoomInfo>> updateByAdmin(@b_2("roomUid") long uid, @b_2("title") String roomTitle,
                                                 @b_2("roomDesc") String roomDesc, @b_2("introduction") String roomIntroduction, @b_2("roomPwd") String roomPwd,
                                                 @b_2("roomTag") String roomTag,
                                                 @b_2("tagId") int roomTagId,
                                                 @b_2("uid") long roomUid, @b_2("hasAnimationEffect") boolean hasAnimationEffect, @b_2("audioQuality") int audioQuality);


        /**
         * 更新房间信息
         *
         * @param roomTitle        房间标题
         * @param roomDesc         房间描述
         * @param roomIntroduction 房间介绍
         * @param roomPwd          房间密码
         * @param roomUid          房间uid
         */
        @d
        @l("room/update")
        u<ServiceResult<RoomInfo>> updateRoomInfo(@b_2("title") String roomTitle, @b_2("roomDesc") String roomDesc, @b_2("introduction") String roomIntroduction,
                                                  @b_2("roomPwd") String roomPwd,
                                                  @b_2("roomTag") String roomTag,
                                                  @b_2("tagId") int roomTagId,
                                                  @b_2("uid") long roomUid,
                                                  @b_2("hasAnimationEffect") boolean hasAnimationEffect,
                                                  @b_2("isLeaveMode") boolean isLeaveMode, @b_2("audioQuality") int audioQuality);


    }
}

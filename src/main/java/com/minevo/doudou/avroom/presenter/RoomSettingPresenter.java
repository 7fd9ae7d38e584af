/*
 * Drives the room settings screen: it loads the available tags, reads a room's info, and saves
 * edits either as the owner or as an admin for another room, reporting each result to the view.
 * Saves fill in a default title from the cached nickname when the title is empty, and attach the
 * current uid and ticket. Two further methods push gift-effect and audio-quality changes through
 * the chat-room manager and can re-emit the resulting message as a room event.
 */
package com.minevo.doudou.avroom.presenter;

import com.minevo.doudou.avroom.view.RoomSettingView;
import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.minevo.xchat_android_core.room.model.RoomSettingModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.net.http.callback.CallBack;

import io.reactivex.functions.BiConsumer;

import java.util.List;

public class RoomSettingPresenter extends BaseMvpPresenter<RoomSettingView> {

    private final RoomSettingModel roomSettingModel = new RoomSettingModel();

    /**
     * 加载模式
     */
    public void loadTagList() {
        // The BiConsumer receives either a result or a throwable. It is subscribed without
        // lifecycle binding, so the view is looked up again and skipped if it is gone.
        roomSettingModel
                .requestTagAll(AuthModel.get().getTicket())
                .subscribe(new BiConsumer<List<RoomSettingTabInfo>, Throwable>() {
                    @Override
                    public void accept(List<RoomSettingTabInfo> roomPropInfo, Throwable throwable) throws Exception {
                        RoomSettingView mvpView = getMvpView();
                        if (mvpView == null) {
                            return;
                        }
                        if (throwable != null) {
                            mvpView.onLoadTagListFail(throwable.getMessage());
                        } else {
                            mvpView.onLoadTagListSuccess(roomPropInfo);
                        }
                    }
                });
    }


    public void updateGiftEffect2(RoomInfo roomInfo) {
        IMNetEaseManager.get().updateGiftEffect(roomInfo.getRoomId()).subscribe((message, throwable) -> {
            // The returned message is forwarded as a room event with code 3 only while
            // haveSelfChange on the shared room data is false.
            if (!AvRoomDataManager.get().haveSelfChange) {
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                        .setEvent(3)
                        .setChatRoomMessage(message));
            }
        });
    }

    public void updateRoomInfo(String title, String desc, String labId, String announcement, String password, int backGroundId, boolean isPermitRoom, boolean roomLock, int effectModel) {
        long currentUid = AuthModel.get().getCurrentUid();

        // Only an exactly empty title is replaced, with the cached nickname plus a room suffix;
        // for example, nickname Bob gives "Bob的房间". A null or whitespace title is sent unchanged,
        // and so is an empty one when no cached profile exists.
        if ("".equals(title)) {
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(currentUid);
            if (userInfo != null) {
                title = userInfo.getNick() + "的房间";
            }
        }

        // The current uid and login ticket are read at call time and sent alongside the edited
        // fields.
        roomSettingModel
                .updateRoomInfo(title,desc,labId,announcement,password,backGroundId,currentUid,AuthModel.get().getTicket(),isPermitRoom,roomLock,effectModel)
                .subscribe(new BiConsumer<RoomInfo, Throwable>() {
                    @Override
                    public void accept(RoomInfo roomInfo, Throwable throwable) throws Exception {
                        RoomSettingView mvpView = getMvpView();
                        if (mvpView == null) {
                            return;
                        }
                        if (throwable != null) {
                            mvpView.onUpdateRoomInfoFail(throwable.getMessage());
                        } else {
                            mvpView.onUpdateRoomInfoSuccess(roomInfo);
                        }
                    }
                });
    }


    /**
     * Same flow as updateRoomInfo, but it targets the room identified by roomUid and has no
     * roomLock flag; the default title still uses the caller's own nickname, not the room owner's.
     */
    public void updateRoomInfoByAdmin(long roomUid, String title, String desc, String roomTagId, String announcement, String password, int backGroundId, boolean isPermitRoom, int effectModel) {

        long currentUid = AuthModel.get().getCurrentUid();

        if ("".equals(title)) {
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(currentUid);
            if (userInfo != null) {
                title = userInfo.getNick() + "的房间";
            }
        }

        roomSettingModel
                .updateByAdmin(roomUid,title,desc,roomTagId,announcement,password,backGroundId,currentUid,AuthModel.get().getTicket(),isPermitRoom,effectModel)
                .subscribe(new BiConsumer<RoomInfo, Throwable>() {
                    @Override
                    public void accept(RoomInfo roomInfo, Throwable throwable) throws Exception {
                        RoomSettingView mvpView = getMvpView();
                        if (mvpView == null) {
                            return;
                        }
                        if (throwable != null) {
                            mvpView.onUpdateRoomInfoFail(throwable.getMessage());
                        } else {
                            mvpView.onUpdateRoomInfoSuccess(roomInfo);
                        }
                    }
                });
    }


    public void loadRoomInfo(long uid) {
        // The uid is sent as a decimal string; failures are dropped, so the view hears only about
        // success.
        roomSettingModel
                .requestRoomInfoFromService("" + uid, new CallBack<RoomInfo>() {
                    @Override
                    public void onSuccess(RoomInfo roomInfo) {
                        if (getMvpView() != null) {
                            getMvpView().onLoadRoomInfoSuccess(roomInfo);
                        }
                    }

                    @Override
                    public void onFail(int code, String error) {
                    }
                });
    }

    public void updateAudioQuality(RoomInfo roomInfo) {
        IMNetEaseManager.get().updateAudiouality(roomInfo.getRoomId()).subscribe((message, throwable) -> {
            // The message is re-emitted as a room event with code 3 only when the passed-in room's
            // audio quality is 2, as read when the update completes.
            if (roomInfo.getAudioQuality() == 2) {
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                        .setEvent(3)
                        .setChatRoomMessage(message)
                );
            }
        });
    }
}

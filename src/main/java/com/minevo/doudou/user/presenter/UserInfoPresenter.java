/*
 * Drives a user profile screen. It loads the user, then checks whether that user is in a room, and
 * separately checks the signed-in user's praise state for them, pushing each result to the view.
 * Three fields hold what the screen asks for later: the loaded user, the praise flag and the
 * user's room. loadUserInfo starts the room lookup only after a user arrives, and both the praise
 * check and the room lookup stop early when the uid is the signed-in user. Every request ends at
 * the presenter's DESTROY event.
 */
package com.minevo.doudou.user.presenter;

import android.text.TextUtils;

import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.doudou.user.view.UserInfoView;
import com.minevo.doudou.utils.error.ErrorToastConsumer;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.praise.PraiseModel;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomResult;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.base.PresenterEvent;
import com.minevo.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class UserInfoPresenter extends BaseMvpPresenter<UserInfoView> {

    /**
     * Null until a room lookup answers, and null for the signed-in user or after an error. It can
     * be non-null even when the view was told the user is not in a room.
     */
    private RoomInfo roomInfo;
    /**
     * False until checkPraised or setPraise succeeds. It stays false on the signed-in user's own
     * profile.
     */
    private boolean praised = false;
    private UserInfo userInfo;

    public void loadUserInfo(long uid) {
        UserModel.get().getUserInfo(uid, true)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(UserInfo userInfo1) {
                        UserInfoPresenter.this.userInfo = userInfo1;
                        getMvpView().showUserInfo(userInfo1);
                        // The field was just set to userInfo1, so this checks the fresh user. An
                        // effect is shown only if the car is in use, has status 3 and has a
                        // non-empty effect string.
                        if (userInfo != null && userInfo.getCarInfo() != null && userInfo.getCarInfo().isUsing() && userInfo.getCarInfo().getStatus() == 3 && !TextUtils.isEmpty(userInfo.getCarInfo().getEffect())) {
                            getMvpView().showCarEffect(userInfo.getCarInfo().getEffect());
                        }

                        if (userInfo1 != null) {
                            // The room lookup waits for the user, so the view gets showUserInfo
                            // before any room state.
                            loadRoom(uid);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    public boolean isPraised2() {
        return praised;
    }

    public void checkPraised(long uid) {
        // On one's own profile the request is skipped and praised is left unchanged.
        if (AuthModel.get().getCurrentUid() == uid) {
            getMvpView().showSelfInfo();
            return;
        }
        PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), uid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean praised) {
                        //设置是否点赞过
                        UserInfoPresenter.this.praised = praised;
                        getMvpView().showPraised(praised);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //设置是否点赞过为否
                        UserInfoPresenter.this.praised = false;
                        if (getMvpView() != null) {
                            getMvpView().showPraised(false);
                        }
                    }
                });
    }


    // 点赞
    public void setPraise(long likedUid, boolean isPraise) {
        PraiseModel.get().praise(likedUid, isPraise)
                .doOnError(new ErrorToastConsumer(true))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String o) {
                        //点赞结果显示
                        UserInfoPresenter.this.praised = isPraise;
                        getMvpView().showPraiseResult(isPraise);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());

                    }
                });
    }

    private void loadRoom(long uid) {
        long currentUid = AuthModel.get().getCurrentUid();
        if (currentUid == uid) {
            // Cleared so that getRoomInfo reports no room for the signed-in user.
            roomInfo = null;
            getMvpView().showNotInRoom();
            return;
        }
        AvRoomModel.get().getUserRoom(uid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<RoomResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(RoomResult data) {
                        if (data == null) {
                            roomInfo = null;
                            getMvpView().showNotInRoom();
                        } else {
                            // The payload is kept even when the result fails the check below. For
                            // example, a successful result whose room uid is 0 shows not in room
                            // while getRoomInfo still returns that room.
                            roomInfo = data.getData();
                            // Being in a room needs all three: success, a room object and a
                            // positive room uid.
                            if (!data.isSuccess() || data.getData() == null || data.getData().getUid() <= 0) {
                                getMvpView().showNotInRoom();
                            } else {
                                getMvpView().showInRoom();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        roomInfo = null;
                        if (getMvpView() != null) {
                            getMvpView().showNotInRoom();
                        }
                    }
                });
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }
}

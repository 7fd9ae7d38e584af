/*
 * Gets the current user into their own room, opening one when needed. enterCurrentRoom asks for
 * room info under the current uid and reports a valid room's uid to the view through onRoomOpened.
 * A null or invalid room falls through to openRoom2, which asks the server to open one. On reply
 * code 1500, retryOpenAfterQuit leaves the other room and then calls openRoom2 again, so the two
 * private methods call each other once per 1500 reply. Other failures are shown as toasts.
 */
package com.minevo.doudou.room.presenter;

import android.annotation.SuppressLint;

import com.minevo.doudou.room.view.RoomView;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.room.bean.RoomResult;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_library.base.MvpPresenter;
import com.minevo.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class RoomPresenter extends MvpPresenter<RoomView> {

    /**
     * Opens with the current uid, the fixed argument 3 and four empty strings, and composes the
     * Single with bindToLifecycle() before subscribing.
     */
    private void openRoom2() {
        AvRoomModel.get()
                .openRoom(AuthModel.get().getCurrentUid(), 3, "", "", "", "")
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<RoomResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(RoomResult result) {
                        // A successful result whose data is null fails this test and also the next
                        // one, so it ends in the generic toast below.
                        if (result != null && result.isSuccess() && result.getData() != null) {
                            mMvpView.onRoomOpened(result.getData().getUid());
                        } else if (result != null && !result.isSuccess()) {
                            // 1500: the user is still in another room, leave it first and retry
                            if (result.getCode() == 1500)
                                retryOpenAfterQuit();
                            else
                                ToastUtil.show(result.getError());
                        } else {
                            // Reached when the result is null, or when it succeeded but carried no
                            // data.
                            ToastUtil.show("未知错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    /**
     * On quit failure a toast is shown and the loading state set here is cleared; the success
     * path does not clear it.
     */
    private void retryOpenAfterQuit() {
        mMvpView.showLoading2("请稍后...");
        AvRoomModel.get().quitRoomForOurService(new com.minevo.xchat_android_library.net.http.callback.RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The open request is repeated only after the quit has succeeded.
                openRoom2();
            }

            @Override
            public void onFail(int i, String s) {
                mMvpView.hideLoading();
                ToastUtil.show(s);
            }
        });
    }

    /**
     * The Disposable returned by subscribe is not kept, which the CheckResult suppression allows.
     * Both outcomes hide loading first, and any room that is null or not valid leads to a fresh
     * open request.
     */
    @SuppressLint("CheckResult")
    public void enterCurrentRoom() {
        AvRoomModel.get().requestRoomInfo(String.valueOf(AuthModel.get().getCurrentUid())).subscribe(roomInfo -> {
            mMvpView.hideLoading();
            if (roomInfo != null) {
                if (roomInfo.isValid()) {
                    mMvpView.onRoomOpened(roomInfo.getUid());
                } else {
                    openRoom2();
                }
            } else {
                openRoom2();
            }
        }, throwable -> {
            mMvpView.hideLoading();
            ToastUtil.show(throwable.getMessage());
        });
    }
}

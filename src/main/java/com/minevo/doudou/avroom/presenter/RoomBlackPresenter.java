/*
 * Loads and changes the blacklist of a room for a RoomBlackView. Listing turns one page of
 * blacklisted members into user info. Marking or unmarking a member reports back with the
 * requested flag.
 */
package com.minevo.doudou.avroom.presenter;

import android.annotation.SuppressLint;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.doudou.avroom.view.RoomBlackView;
import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.xchat_android_core.room.model.RoomBaseModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_library.net.request.callback.RequestCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class RoomBlackPresenter extends BaseMvpPresenter<RoomBlackView> {

    private final RoomBaseModel roomBaseModel = new RoomBaseModel();

    @SuppressLint("CheckResult")
    public void loadBlackList(int pageNum) {
        // The accounts are collected in list order, and their user info is loaded in one request
        // and observed on the main thread. A failure in either step goes to onBlackListError.
        roomBaseModel.queryBlackList(pageNum)
                .flatMap(mRoomManagerList -> {
                    List<String> accounts = new ArrayList<>();
                    for (ChatRoomMember member : mRoomManagerList) {
                        accounts.add(member.getAccount());
                    }
                    return UserModel.get().loadUserInfoByUids(accounts);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (getMvpView() != null) {
                        getMvpView().onBlackListLoaded(list);
                    }
                }, e -> {
                    if (getMvpView() != null) {
                        getMvpView().onBlackListError();
                    }
                });
    }

    public void setBlackListed(long avRoomRoomId, String uid, final boolean isBlack) {
        // isBlack is echoed to both callbacks so the view knows whether the member was being added
        // to or removed from the list.
        roomBaseModel.markBlackList(avRoomRoomId, String.valueOf(uid), isBlack, new RequestCallback<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember data) {
                if (getMvpView() != null) {
                    getMvpView().onBlackListUpdated(data, isBlack);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().onBlackListUpdateError(code, error, isBlack);
                }
            }
        });
    }
}

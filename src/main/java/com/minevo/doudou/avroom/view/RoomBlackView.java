/*
 * Reports black list loads and add/remove results to the black list screen.
 */
package com.minevo.doudou.avroom.view;

import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.base.MvpView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

/**
 * View of the room black list, driven by RoomBlackPresenter.
 */
public interface RoomBlackView extends MvpView {

    /**
     * Loaded entries, each one a user to show as a row.
     */
    void onBlackListLoaded(List<UserInfo> list);

    void onBlackListError();

    /** isBlack tells whether the member was added to (true) or removed from the black list. */
    void onBlackListUpdated(ChatRoomMember chatRoomMember, boolean isBlack);

    /**
     * isBlack comes back so the screen knows whether an add or a remove failed.
     */
    void onBlackListUpdateError(int code, String error, boolean isBlack);
}

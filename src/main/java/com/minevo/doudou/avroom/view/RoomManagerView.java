/*
 * Reports the manager list and the result of unmarking a manager to RoomManagerListActivity.
 */
package com.minevo.doudou.avroom.view;

import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.base.MvpView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

/**
 * View of the room manager list, driven by RoomManagerPresenter.
 */
public interface RoomManagerView extends MvpView {

    void showManagerList(List<UserInfo> managers);

    void showManagerListFail();

    /**
     * The member's account identifies which row to remove.
     */
    void onMarkManagerSuccess(ChatRoomMember chatRoomMember);

    /**
     * The code is included, but the shown screen only uses the message.
     */
    void onMarkManagerFail(int code, String error);
}

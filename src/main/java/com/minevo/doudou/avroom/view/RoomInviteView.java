/*
 * Receives one page of invite candidates, or the error for that page, from RoomInvitePresenter.
 */
package com.minevo.doudou.avroom.view;

import com.minevo.xchat_android_library.base.MvpView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

/**
 * View of the "invite to mic" member list (RoomInviteActivity), driven by RoomInvitePresenter.
 */
public interface RoomInviteView extends MvpView {

    /** Members of the page that are not on a mic. */
    void onInviteCandidatesLoaded(List<ChatRoomMember> chatRoomMembers, int page);

    /**
     * page tells a failed first load apart from a failed load-more.
     */
    void onInviteCandidatesError(String error, int page);
}

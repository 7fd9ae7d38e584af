/*
 * Connects HomePartyUserListPresenter's callback names to the fragment's display methods, passing
 * each argument through unchanged.
 */
package com.minevo.doudou.avroom.view;

import com.minevo.xchat_android_core.room.bean.OnlineChatMember;
import com.minevo.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * View of the room's online member list (OnlineUserFragment), driven by
 * HomePartyUserListPresenter.
 */
public interface HomePartyUserListView extends MvpView {

    /** Shows the members of a page (or of the list rebuilt for the given tag). */
    void showMembers(List<OnlineChatMember> chatRoomMembers, int page);

    void showLoadError(String error, int page);

    /** Hides the loading/status layer (BaseMvpFragment.hideStatus). */
    void hideStatus();

    /**
     * The page number is kept so the fragment can tell a first page, which replaces the list, from
     * a later page.
     */
    default void onMembersLoaded(List<OnlineChatMember> chatRoomMembers, int page) {
        showMembers(chatRoomMembers, page);
    }

    default void onMembersLoadError(String error, int page) {
        showLoadError(error, page);
    }

    /**
     * The presenter's hideLoading goes to the fragment's status layer.
     */
    default void hideLoading() {
        hideStatus();
    }
}

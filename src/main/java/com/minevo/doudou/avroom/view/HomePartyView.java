/*
 * Defines the fragment methods that the presenter reaches through defaults with presenter-side
 * names. The fragment owns the dialogs, permission checks and seat drawing. Mic-member updates
 * redraw only once the seat list is ready, while queue refreshes and leaving the mic redraw every
 * seat.
 */
package com.minevo.doudou.avroom.view;

import android.util.SparseArray;

import com.minevo.xchat_android_core.bean.RoomMicInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_library.base.MvpView;
import com.minevo.xchat_android_library.widget.ActionItem;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

/**
 * View of the room's mic seats, input and menus (HomePartyFragment), driven by HomePartyPresenter.
 * <p>
 * The fragment implements the abstract methods; HomePartyPresenter reports through the default
 * methods, which pass each call on to the fragment method that handles it.
 */
public interface HomePartyView extends MvpView {

    /** Redraws every mic seat. */
    void refreshMicList();

    /** Redraws the mic seats if the seat list is already set up. */
    void refreshMicViewIfReady();

    /**
     * Called when the current user is taken off the mic.
     */
    void onKickedFromMic();

    /**
     * The listener runs once the given permissions are settled; title is passed through as an int.
     */
    void checkPermission(UI.CheckPermListener listener, int title, String... permissions);

    /** Taking a seat while the gift value is shown: asks first when the gift tip applies. */
    void takeMicWithGiftCheck(int position, String json, boolean needOpenMic, RoomInfo roomInfo);

    /** Taking a seat while an energy bottle (dragon) is open: asks to store it first. */
    void confirmTakeMicWithDragon(int position, String json, boolean needOpenMic, RoomInfo roomInfo);

    /** Taking a seat while the owner runs KTV. */
    void onTakeMicRequest(int position, String json, boolean needOpenMic, RoomInfo roomInfo);

    /** All user card actions for the member on the seat, keyed 0..16. */
    SparseArray<ActionItem> getMemberActions(int position, ChatRoomMember member, RoomInfo roomInfo);

    void showMemberActionDialog(List<ActionItem> actions, String account);

    /** The manager popup of a seat (invite, mute, lock, move). */
    void showMicOperations(RoomMicInfo micInfo, int position, long uid);

    void openCharmPage(int position, ChatRoomMember member);

    void clearInputText();

    /**
     * The viewer's uid reaches the seat popup as its uid argument.
     */
    default void showMicInfoDialog(RoomMicInfo micInfo, int position, long currentUid) {
        showMicOperations(micInfo, position, currentUid);
    }

    /**
     * Member updates can arrive before the seats are built, hence the ready check.
     */
    default void onMicMembersUpdated() {
        refreshMicViewIfReady();
    }

    default void onMicQueueRefreshed() {
        refreshMicList();
    }

    /** The user left the mic by themselves (a kick is reported by the room events). */
    default void onDownMicSuccess() {
        refreshMicList();
    }

    /**
     * The KTV, dragon and gift-value defaults pass the account on as the json parameter of the
     * fragment's method.
     */
    default void showKtvUpMicDialog(int position, String account, boolean needOpenMic, RoomInfo roomInfo) {
        onTakeMicRequest(position, account, needOpenMic, roomInfo);
    }

    default void showDragonUpMicDialog(int position, String account, boolean needOpenMic, RoomInfo roomInfo) {
        confirmTakeMicWithDragon(position, account, needOpenMic, roomInfo);
    }

    default void showGiftValueUpMicDialog(int position, String account, boolean needOpenMic, RoomInfo roomInfo) {
        takeMicWithGiftCheck(position, account, needOpenMic, roomInfo);
    }

    /**
     * The full set of actions is returned; picking the ones to show is left to the caller.
     */
    default SparseArray<ActionItem> getMicMenuItems(int position, ChatRoomMember member, RoomInfo roomInfo) {
        return getMemberActions(position, member, roomInfo);
    }

    default void showMicMenu(List<ActionItem> items, String account) {
        showMemberActionDialog(items, account);
    }

    /**
     * After a sent message the input field is cleared.
     */
    default void onSendTextSuccess() {
        clearInputText();
    }
}

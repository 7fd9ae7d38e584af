/*
 * Lets AvRoomPresenter report room events under its own names while the room screen implements a
 * smaller set. Each default forwards to one abstract method and sometimes adapts its arguments.
 * The action-dialog error and online-count defaults do nothing, so the screen handles neither
 * unless it overrides them.
 */
package com.minevo.doudou.avroom.view;

import com.minevo.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * View of the voice room screen (AVRoomActivity), driven by AvRoomPresenter.
 * <p>
 * The screen implements the abstract methods; AvRoomPresenter reports through the default
 * methods, which pass each result on to the screen method that handles it.
 */
public interface AvRoomView extends MvpView {

    /** The room is closed or could not be found (NIM 13002 / server 404). */
    void showRoomOffline();

    void enterRoomSuccess();

    void requestRoomInfoSuccess(RoomInfo roomInfo);

    void requestRoomInfoFail(int code, String error);

    void enterRoomFail(String error);

    /** The user is on the room's black list (NIM 13003) and may not enter. */
    void showBlackListTip();

    void onExitRoom(RoomInfo roomInfo);

    void showActionDialog(List<ActionDialogInfo> value);

    void selectTab(int index);

    void onMessage(String message);

    /**
     * A missing room is shown the same way as a closed one.
     */
    default void onRoomNotFound() {
        showRoomOffline();
    }

    default void onEnterRoomSuccess() {
        enterRoomSuccess();
    }

    default void onRoomInfoLoaded(RoomInfo roomInfo) {
        requestRoomInfoSuccess(roomInfo);
    }

    default void onLoadRoomInfoError(String error) {
        // The presenter gives no error code on this path, so -1 is passed.
        requestRoomInfoFail(-1, error);
    }

    default void onExitRoomSuccess(RoomInfo roomInfo) {
        onExitRoom(roomInfo);
    }

    default void onActionDialogsLoaded(List<ActionDialogInfo> data) {
        showActionDialog(data);
    }

    /** Activity dialogs are optional decoration of the room; a failed load leaves them out. */
    default void onActionDialogsError(String error) {
    }

    /** Entering the room failed with the given message. */
    default void showError(int code, String error) {
        // The code is dropped; only the message reaches enterRoomFail.
        enterRoomFail(error);
    }

    /**
     * Called for NIM code 13003, which refuses the chat room to a black-listed account.
     */
    default void onImLoginRequired() {
        // This leads to the black-list tip, not to any login step.
        showBlackListTip();
    }

    /**
     * The presenter has already written the count into the current room info
     * (AvRoomDataManager.mCurrentRoomInfo.onlineNum), which the room header reads.
     */
    default void onOnlineNumberUpdated(int onlineNumber) {
    }
}

/*
 * Routes the settings presenter's results through chains of defaults. Load and save results end in
 * onRoomInfoLoaded, tag lists end in onRoomTabsLoaded, and errors end in onShowMessage. Only
 * onRoomInfoLoaded is abstract, so a screen that overrides nothing else ignores tags and messages.
 */
package com.minevo.doudou.avroom.view;

import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.minevo.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * View of the room settings, driven by RoomSettingPresenter. RoomSettingActivity edits the
 * settings; HomePartyFragment only follows the room's setting changes.
 * <p>
 * The presenter reports through the on{Load,Update}... methods, which pass each result on to the
 * method the implementing screen handles it in.
 */
public interface RoomSettingView extends MvpView {

    /**
     * The single required method; loads and saves both arrive here with the room's current info.
     */
    void onRoomInfoLoaded(RoomInfo roomInfo);

    /** The room tags to choose from (RoomSettingActivity). */
    default void onTabsLoaded(List<RoomSettingTabInfo> infos) {
        // A screen that overrides neither method ignores the tags.
        onRoomTabsLoaded(infos);
    }

    /** The room tags, for a screen that only follows them (HomePartyFragment). */
    default void onRoomTabsLoaded(List<RoomSettingTabInfo> tabInfos) {
    }

    default void onShowMessage(String message) {
    }

    /** A save failed; the screen closes its progress dialog and shows the message. */
    default void onRequestFailed(String message) {
        // By default a failed save looks the same as any other message.
        onShowMessage(message);
    }

    default void onSettingsSaved(RoomInfo roomInfo) {
        // A saved room is handled like a freshly loaded one.
        onRoomInfoLoaded(roomInfo);
    }

    default void onRoomNoticeChanged(String msg) {
    }

    default void onRoomTagChanged(String tag) {
    }

    default void onAudioQualityChanged(RoomInfo roomInfo) {
    }

    /**
     * Chain: onLoadTagListSuccess to onTabsLoaded to onRoomTabsLoaded.
     */
    default void onLoadTagListSuccess(List<RoomSettingTabInfo> tabInfos) {
        onTabsLoaded(tabInfos);
    }

    default void onLoadTagListFail(String error) {
        onShowMessage(error);
    }

    default void onUpdateRoomInfoSuccess(RoomInfo roomInfo) {
        onSettingsSaved(roomInfo);
    }

    /**
     * Chain: onUpdateRoomInfoFail to onRequestFailed to onShowMessage.
     */
    default void onUpdateRoomInfoFail(String error) {
        onRequestFailed(error);
    }

    default void onLoadRoomInfoSuccess(RoomInfo roomInfo) {
        onRoomInfoLoaded(roomInfo);
    }
}

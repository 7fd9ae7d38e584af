package com.minevo.xchat_android_core.share.bean;

import com.minevo.xchat_android_core.room.bean.RoomInfo;

/**
 * Card inviting into a room.
 */
public class InAppSharingRoomInfo extends InAppSharingInfo<RoomInfo> {
}

/*
 * Reopens the current room: reads the room from the AvRoomDataManager singleton and starts
 * AVRoomActivity with that room's uid.
 */
package com.minevo.doudou.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room there is nothing to open, so the broadcast is ignored.
        if (currentRoomInfo == null) {
            return;
        }
        AVRoomActivity.start(context, currentRoomInfo.getUid());
    }
}

package com.minevo.doudou.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.minevo.doudou.ui.keepalive.OnePiexlActivity;

public class OnePixelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Screen off starts the one-pixel activity. It needs NEW_TASK because a receiver context
        // has no activity task.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            //屏幕熄灭，开启"1像素"Activity
            Intent broadcastIntent = new Intent(context, OnePiexlActivity.class);
            broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(broadcastIntent);
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            //屏幕亮屏，结束
            //finish 一像素
            Intent finishIntent = new Intent("finish");
            // Screen on asks the one-pixel activity to finish through the "finish" broadcast, then
            // sends the user to the home screen (a new task, as a receiver has none).
            context.sendBroadcast(finishIntent);

            //回到桌面
            Intent main = new Intent(Intent.ACTION_MAIN);
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            main.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(main);
        }
    }
}

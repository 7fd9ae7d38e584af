/*
 * On any broadcast it receives, sends an ACTION_AUTO_OPEN_BOX_FAILED broadcast first and then
 * stops OpenBoxService.
 */
package com.minevo.doudou.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.minevo.doudou.service.OpenBoxService;

public class BoxClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("ACTION_AUTO_OPEN_BOX_FAILED"));
        OpenBoxService.stop(context);
    }
}

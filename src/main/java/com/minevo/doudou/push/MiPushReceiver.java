/*
 * Handles push command results after the parent receiver has processed them, and logs a line for
 * every result.
 */
package com.minevo.doudou.push;

import android.content.Context;

import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.minevo.xchat_android_core.statistic.StatisticManager;

import java.util.List;

public class MiPushReceiver extends MiPushMessageReceiver {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
        Logger.i("小米推送....");
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        if ("register".equals(command)) { // 注册
            // Only a register command with result code 0 is handled further. Its first argument is
            // the registration id, which is written to the log and to the local statistics file,
            // while any other command or code is only logged.
            if (miPushCommandMessage.getResultCode() == 0L) { // success
                // 下标为0的参数是注册的id
                String mRegID = arguments.get(0);
                Logger.i("mRegID:" + mRegID);
                StatisticManager.Instance().logToLocalFile("mRegID:" + mRegID);
            }
        }
    }
}

// Stand-in for the NetEase NIM SDK: base of the app's Xiaomi push receiver; the IM service keeps
// the registration id from a successful "register" command.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import com.netease.nimlib.impl.NimServer;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        if (message == null || !"register".equals(message.getCommand()) || message.getResultCode() != 0L) {
            return;
        }
        List<String> arguments = message.getCommandArguments();
        if (arguments != null && !arguments.isEmpty()) {
            NimServer.get().pushTokens.put("xiaomi", arguments.get(0));
        }
    }
}

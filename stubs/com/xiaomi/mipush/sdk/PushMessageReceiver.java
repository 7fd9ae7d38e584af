// Stand-in for the Xiaomi push SDK's receiver base: a broadcast carrying a MiPushCommandMessage
// (extra "key_command") is handed to onCommandResult. No push service runs here, so only
// broadcasts sent inside the app arrive.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String EXTRA_COMMAND = "key_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Object extra = intent.getSerializableExtra(EXTRA_COMMAND);
        if (extra instanceof MiPushCommandMessage) {
            onCommandResult(context, (MiPushCommandMessage) extra);
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}

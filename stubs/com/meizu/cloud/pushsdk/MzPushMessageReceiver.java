// Stand-in for the Meizu push SDK's receiver base: a broadcast carrying a RegisterStatus (extra
// "register_status") or a push id (extra "push_id") is handed to onRegisterStatus / onRegister.
// No push service runs here, so only broadcasts sent inside the app arrive.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    public static final String EXTRA_REGISTER_STATUS = "register_status";
    public static final String EXTRA_PUSH_ID = "push_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Object status = intent.getSerializableExtra(EXTRA_REGISTER_STATUS);
        if (status instanceof RegisterStatus) {
            onRegisterStatus(context, (RegisterStatus) status);
        }
        String pushId = intent.getStringExtra(EXTRA_PUSH_ID);
        if (pushId != null) {
            onRegister(context, pushId);
        }
    }

    public void onRegister(Context context, String pushId) {
    }

    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
    }
}

// Stand-in for the NetEase NIM SDK: base of the app's Meizu push receiver; the IM service keeps
// the push id it is given.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.netease.nimlib.impl.NimServer;

public class MeiZuPushReceiver extends MzPushMessageReceiver {

    @Override
    public void onRegister(Context context, String pushId) {
        if (pushId != null && !pushId.isEmpty()) {
            NimServer.get().pushTokens.put("meizu", pushId);
        }
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        if (registerStatus != null) {
            onRegister(context, registerStatus.getPushId());
        }
    }
}

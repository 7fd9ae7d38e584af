// Stand-in for the NetEase NIM SDK: base of the app's Huawei push service; the IM service keeps
// the token it is given.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.impl.NimServer;

public class HWPushMessageService {

    public void onNewToken(String token) {
        if (token != null && !token.isEmpty()) {
            NimServer.get().pushTokens.put("huawei", token);
        }
    }
}

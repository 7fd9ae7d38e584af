// Stand-in for the NetEase NIM SDK: lets the app drop incoming messages before they are kept.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}

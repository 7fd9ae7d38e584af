// Stand-in for the NetEase NIM SDK: a message attachment; toJson(send) gives its wire form.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}

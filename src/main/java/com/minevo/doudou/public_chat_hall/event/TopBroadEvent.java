/*
 * Defines one constructor that accepts a TopBroadInfo.DataBean and has an empty body.
 */
package com.minevo.doudou.public_chat_hall.event;

import com.minevo.xchat_android_core.public_chat_hall.bean.TopBroadInfo;

public class TopBroadEvent {
    public TopBroadEvent(TopBroadInfo.DataBean bean) {
    }
}

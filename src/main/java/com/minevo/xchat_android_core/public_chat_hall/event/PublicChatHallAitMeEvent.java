/*
 * Carries the nick of whoever @-mentioned the user; Lombok chained setters return this.
 */
package com.minevo.xchat_android_core.public_chat_hall.event;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 有人@我的事件
 */
@Data
@Accessors(chain = true)
public class PublicChatHallAitMeEvent {
    private String nick;
}

/*
 * Reports message countdown progress, with remaining milliseconds and a finished flag; Lombok
 * names the flag's accessors isFinish() and setFinish().
 */
package com.minevo.xchat_android_core.public_chat_hall.event;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 消息倒计时事件
 */
@Data
@Accessors(chain = true)
public class PublicChatHallMsgCountingDownEvent {
    private long millisUntilFinished;
    private boolean isFinish;
}

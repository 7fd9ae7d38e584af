/*
 * Carries a received backpack gift's id and count; Lombok adds accessors and a (giftId, count)
 * constructor.
 */
package com.minevo.xchat_android_core.pay.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class RecieveGiftBagMsgEvent {

    /**
     * 接收到的背包的礼物id
     */
    private int giftId;

    /**
     * 接收到的背包的礼物的数目
     */
    private int count;
}

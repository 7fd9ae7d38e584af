/*
 * Plain data holder for a custom IM message, with a user, a room, charge product fields and a gold
 * amount; Lombok's @Data generates its accessors, equals, hashCode and toString.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import lombok.Data;

@Data
public class TarotMsgBean {
    private long uid;
    private String nick;
    private long roomUid;
    private String chargeProdId;
    private String chargeProdName;
    private long drawGoldNum;
}

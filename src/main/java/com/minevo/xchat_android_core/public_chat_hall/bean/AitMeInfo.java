/*
 * Serializable Lombok data holder like AitFriendsInfo but with a single uid and name per record.
 */
package com.minevo.xchat_android_core.public_chat_hall.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class AitMeInfo implements Serializable {
    private String roomId;
    private String atUid;
    private String atName;
    private String messageId;
    private int routerType;
    private String routerValue;
    private String content;
}

/*
 * Lombok data holder for a room message, with id fields, name and uid lists, routing type and
 * value, and content.
 */
package com.minevo.xchat_android_core.public_chat_hall.bean;

import java.util.List;

import lombok.Data;

@Data
public class AitFriendsInfo {
    private String roomId;
    private String messageId;
    private List<String> atNames;//@的人的昵称
    private List<String> atUids;
    private int routerType;
    private String routerValue;
    private String content;
}

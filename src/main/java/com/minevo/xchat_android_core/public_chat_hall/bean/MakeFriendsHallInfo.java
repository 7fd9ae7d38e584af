/*
 * Serializable Lombok data holder for a hall section: two titles, a user name and HomeHallMsgInfo
 * rows.
 */
package com.minevo.xchat_android_core.public_chat_hall.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MakeFriendsHallInfo implements Serializable {
    private String title;
    private String subTitle;
    private String aitUserName;
    private List<HomeHallMsgInfo> msgList ;
}

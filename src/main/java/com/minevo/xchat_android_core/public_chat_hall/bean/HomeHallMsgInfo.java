/*
 * Serializable Lombok data holder for one hall message row; as a MultiItemEntity it lets a
 * multi-type list adapter choose the row layout from itemType.
 */
package com.minevo.xchat_android_core.public_chat_hall.bean;

import android.graphics.Color;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.Data;

@Data
public class HomeHallMsgInfo implements Serializable, MultiItemEntity {
    private String fromAccount;
    private String senderAvatar;
    private String nick;
    /**
     * CharSequence rather than String, so styled text can be kept.
     */
    private CharSequence content;
    private String userLevelUrl;//用户等级小图
    private String userCharmLevelUrl;//魅力等级小图
    private String nobleLevel; //贵族
    private String targetNick;//@
    private String giftImage;//礼物图片
    private int giftCount;//礼物数量
    private String formatTime;
    private String roomTag;
    private String onLineNum;
    private int gender;
    private String hallId;//大厅消息id
    /**
     * Defaults to the text type, 0x01, unless set.
     */
    private int messageType = MESSAGE_TYPE_TEXT;//消息类型
    /**
     * Starts at 0, not ITEM_TYPE_LEFT, unless a setter assigns it.
     */
    private int itemType;//ItemType类型
    /**
     * Defaults to opaque white.
     */
    private int themeColor = Color.WHITE;
    /**
     * Static, so transient changes nothing for serialization, and Lombok generates no accessors
     * for it.
     */
    public final static transient int MESSAGE_TYPE_TEXT = 0x01;
    public final static transient int ITEM_TYPE_LEFT = 0x01;

    @Override
    public int getItemType() {
        return itemType;
    }
}

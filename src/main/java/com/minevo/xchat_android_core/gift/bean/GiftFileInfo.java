/*
 * Serializable pair linking a gift's url to its resource path.
 */
package com.minevo.xchat_android_core.gift.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class GiftFileInfo implements Serializable {
    private String giftUrl;  //url
    private String giftFile; //资源路径

}

/*
 * Serializable entry that pairs one user id with that user's gift value, used as a list element.
 */
package com.minevo.xchat_android_core.room.giftvalue.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class IndexGiftValue implements Serializable {
    private long uid;   //userId
    private long giftValue; //魅力值
}

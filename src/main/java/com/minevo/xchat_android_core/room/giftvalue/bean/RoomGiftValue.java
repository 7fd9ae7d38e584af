/*
 * Serializable snapshot of users' gift values. GiftValueMrg treats currentTime as a version and
 * uses it to drop older snapshots.
 */
package com.minevo.xchat_android_core.room.giftvalue.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 魅力值模型
 */
@Getter
@Setter
public class RoomGiftValue implements Serializable {

    private List<IndexGiftValue> giftValueVos;
    private long currentTime; //time

}

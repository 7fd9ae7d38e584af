/*
 * An empty Lombok data class with no fields and no behaviour of its own.
 */
package com.minevo.xchat_android_core.room.giftvalue.bean;

import lombok.Data;

@Data
public class GiftValueNetData {


}

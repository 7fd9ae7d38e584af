/*
 * Serializable event type exposing one method that accepts a gift id.
 */
package com.minevo.doudou.ui.im.actions;

import java.io.Serializable;

public class GiftActionEvent implements Serializable {


    public void onGiftActionEvent(long giftId) {

    }


}

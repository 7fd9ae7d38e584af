/*
 * Event object carrying one box type, which is set at construction and read through its getter.
 */
package com.minevo.xchat_android_core.room.box;

public class ShowGiftDialogEvent {

    private int boxType;

    public ShowGiftDialogEvent(int boxType) {
        this.boxType = boxType;
    }

    public int getBoxType() {
        return boxType;
    }
}

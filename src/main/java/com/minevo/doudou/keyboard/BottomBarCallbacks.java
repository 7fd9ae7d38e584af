package com.minevo.doudou.keyboard;

/**
 * What the buttons of the room's bottom bar do; a room overrides the actions it supports, the
 * others do nothing.
 */
public abstract class BottomBarCallbacks {

    /** The mic button: mute or unmute the user's own mic. */
    public void toggleMute() {
    }

    /** The message button: open the text input. */
    public void openInputBox() {
    }

    /** The face button: open the emoji panel. */
    public void openEmojiPanel() {
    }

    /** The gift button: open the gift panel. */
    public void openGiftPanel() {
    }

    /** The inbox button: open the room's private messages. */
    public void openRoomMsg() {
    }

    /** The gift value button: switch the gift value display. */
    public void openGiftValueSwitch() {
    }
}

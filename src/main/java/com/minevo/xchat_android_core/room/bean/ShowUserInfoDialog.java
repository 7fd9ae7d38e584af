/*
 * Carries an account string and a mic position, with two negative int constants declared
 * alongside.
 */
package com.minevo.xchat_android_core.room.bean;

public class ShowUserInfoDialog {
    public static final int RANK_CLICK = -3;
    public static final int MARK = -2;

    public int micPosition;
    public String acount;

    public ShowUserInfoDialog(String acount, int micPosition) {
        this.acount = acount;
        this.micPosition = micPosition;
    }
}

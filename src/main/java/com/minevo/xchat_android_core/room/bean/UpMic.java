/*
 * Wraps a single account string in an object of its own.
 */
package com.minevo.xchat_android_core.room.bean;

public class UpMic {

    public String acount;

    public UpMic(String acount) {
        this.acount = acount;
    }
}

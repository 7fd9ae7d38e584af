/*
 * Defines integer codes as named public constants. The values run from 1 to 25 with 19 and 22
 * unassigned, and no two names share a value, so a new constant must take an unused number.
 */
package com.minevo.xchat_android_core.im.custom.bean;

public class RouterType {


    /**
     * Being static final int, these are compile-time constants that get copied into the classes
     * using them, so changing a value requires rebuilding those callers.
     */
    public final static int ROOM = 1;
    public final static int H5 = 2;
    public final static int WALLET = 3;
    public final static int RED = 4;
    public final static int RECHARGE = 5;
    public final static int PERSON = 6;
    public final static int CAR = 7;
    public final static int DECORATION = 8;
    public final static int SYS_MSG = 9;
    public final static int FAMILY = 10;
    public final static int TEAM = 11;
    public final static int BG = 12;
    public final static int NEW_USER = 13;
    public final static int INVITATION = 14;
    public final static int PUBLIC_CHAT_HALL = 15;
    public final static int BINDING_ALI_PAY_ACCOUNT = 16;
    public final static int BINDING_PHONE = 17;
    public final static int SETTING_PAY_PWD = 18;
    public final static int MY_RECOMMEND = 20;
    public final static int BOX = 21;
    public final static int VOICE_IN_APP = 23;
    public final static int VOICE = 24;
    public final static int TOPIC = 25;

}

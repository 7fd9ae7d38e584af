/*
 * Translates plain int session codes 0 to 4 into the NIM SDK's SessionTypeEnum values through a
 * static SparseArray filled once at class load.
 */
package com.minevo.xchat_android_core.share.bean;

import android.util.SparseArray;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class SessionType {
    private static SparseArray<SessionTypeEnum> data = new SparseArray<>();

    public static final int NONE = 0;
    public static final int P2P = 1;
    public static final int TEAM = 2;
    public static final int SYSTEM = 3;
    public static final int CHAT_ROOM = 4;

    static {
        data.put(NONE, SessionTypeEnum.None);
        data.put(P2P, SessionTypeEnum.P2P);
        data.put(TEAM, SessionTypeEnum.Team);
        data.put(SYSTEM, SessionTypeEnum.System);
        data.put(CHAT_ROOM, SessionTypeEnum.ChatRoom);
    }

    /**
     * Returns null for any code outside 0 to 4, because SparseArray.get yields null for an absent
     * key.
     */
    public static SessionTypeEnum get(int index) {
        return data.get(index);
    }

}

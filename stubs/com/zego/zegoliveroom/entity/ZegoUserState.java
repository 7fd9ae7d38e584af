// Stand-in for the Zego live-room SDK: one user's join/leave state in a room update.
package com.zego.zegoliveroom.entity;

public class ZegoUserState {
    /** updateFlag value for a user who joined. */
    public static final int USER_ADDED = 1;
    /** updateFlag value for a user who left. */
    public static final int USER_DELETED = 2;

    public String userID;
    public String userName;
    public int updateFlag;
    public int roomRole;
}

/*
 * Holds one int, status, filled from the response and read back through its getter.
 */
package com.minevo.xchat_android_core.msg.sys;

/**
 * Answer of an approve/refuse action on a system message; status becomes the message state.
 */
public class ApproveMsgInfo {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

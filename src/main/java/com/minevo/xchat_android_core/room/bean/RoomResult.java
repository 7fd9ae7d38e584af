/*
 * Wraps a server reply about a room: a status code, a message and the RoomInfo payload.
 */
package com.minevo.xchat_android_core.room.bean;

/**
 * Server answer carrying a room.
 */
public class RoomResult {
    private int code;
    private String message;
    private RoomInfo data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RoomInfo getData() {
        return data;
    }

    public void setData(RoomInfo data) {
        this.data = data;
    }

    /**
     * Only code 200 counts as success; any other value, including the default 0 of an unset code,
     * is a failure.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    /**
     * getError and getErrorMessage both return message unchanged.
     */
    public String getError() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }
}

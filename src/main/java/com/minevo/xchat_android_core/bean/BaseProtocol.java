/*
 * Generic container for a message: two int type codes and a payload of any type, all mutable.
 */
package com.minevo.xchat_android_core.bean;

/**
 * Envelope of a broadcast or custom message: first and second are the message types, data the payload.
 */
public class BaseProtocol<T> {
    /**
     * first and second default to 0 until set, so an envelope with neither set reads as type 0/0.
     */
    private int first;
    private int second;
    private T data;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

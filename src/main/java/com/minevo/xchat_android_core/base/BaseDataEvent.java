/*
 * Each constructor fills one field and leaves the other null; isSuccess looks only at errorMsg.
 */
package com.minevo.xchat_android_core.base;

/**
 * Event carrying either a loaded value or the error message of a failed load.
 */
public class BaseDataEvent<T> {
    private T data;
    private String errorMsg;

    public BaseDataEvent(T data) {
        this.data = data;
    }

    public BaseDataEvent(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public T getData() {
        return data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Success is judged from errorMsg alone, so an event built with null data still reports
     * success.
     */
    public boolean isSuccess() {
        return errorMsg == null;
    }
}

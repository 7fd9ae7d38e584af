/*
 * Generic backend envelope holding a code, a message, data and a timestamp. isSuccess compares the
 * code with 200, and getError builds display text from the message and the code.
 */
package com.minevo.xchat_android_core.bean.response;

/**
 * The JSON envelope of every answer of the app's backend: {"code":..,"message":..,"data":..}.
 * Code 200 means success; any other code is a failure whose reason is in message.
 */
public class ServiceResult<T> {

    /**
     * Compared by isSuccess; any other code, including 0 when the field was never set, counts as
     * failure.
     */
    public static final int SC_SUCCESS = 200;

    private int code;
    private String message;
    private T data;
    private long timestamp;

    public boolean isSuccess() {
        return code == SC_SUCCESS;
    }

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * The text to show for a failed call: the server's message, or a generic one with the code
     * when the server sent none.
     */
    /**
     * The server's time of the answer, in milliseconds.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getError() {
        // An empty message counts as missing, the same as null.
        if (message != null && message.length() > 0) {
            return message;
        }
        // With no message, the code appears in the text: code 500 gives 网络异常(500).
        return "网络异常(" + code + ")";
    }

    public String getErrorMessage() {
        // Returns exactly what getError returns.
        return getError();
    }

    @Override
    public String toString() {
        // The timestamp is left out of this text.
        return "ServiceResult{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}

/*
 * Exception for a failed request that may carry the raw failure body; when a body is given, the
 * exception's message is read from it.
 */
package com.minevo.xchat_android_core.bean.response;

/**
 * A failed request: either a plain reason or the body the server answered the failure with.
 */
public class RequestError extends Exception {

    private ResponseData responseData;

    public RequestError() {
        super();
    }

    public RequestError(String message) {
        super(message);
    }

    public RequestError(ResponseData responseData) {
        // A null body gives a null message, which getErrorStr later turns into an empty string.
        super(responseData == null ? null : responseData.getMessage());
        this.responseData = responseData;
    }

    public ResponseData getResponseData() {
        return responseData;
    }

    /** The text to show for this failure. */
    public String getErrorStr() {
        // Never returns null, so callers can show the result directly.
        String message = getMessage();
        return message == null ? "" : message;
    }
}

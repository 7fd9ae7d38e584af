// Stand-in for the Aliyun SLS Android SDK's PostLogResult; a() is the HTTP status code.
package com.aliyun.sls.android.sdk.h;

public class a_2 {

    private final int statusCode;
    private final String requestId;

    public a_2(int statusCode, String requestId) {
        this.statusCode = statusCode;
        this.requestId = requestId;
    }

    public int a() {
        return statusCode;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return "PostLogResult{statusCode=" + statusCode + ", requestId=" + requestId + "}";
    }
}

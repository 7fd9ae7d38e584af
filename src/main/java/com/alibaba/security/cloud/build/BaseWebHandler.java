/*
 * Passed into a StatefulTask. The modules' onExit reads the answer through getResult and casts it
 * to their own response type.
 */
package com.alibaba.security.cloud.build;

/**
 * Holds the server's answer to one request until the task that waits for it reads it.
 */
public class BaseWebHandler {
    public BaseResponse result;

    public void setResult(BaseResponse result) {
        this.result = result;
    }

    public BaseResponse getResult() {
        return result;
    }
}

/*
 * Its isSuccess ignores code, so even a code of 200 reports failure; msg carries the reason.
 */
package com.alibaba.security.cloud.build;

/**
 * Stands for a server answer with an empty body; never a success.
 */
public class EmptyResponse extends BaseResponse {
    public EmptyResponse() {
        this.msg = "empty response";
    }

    @Override
    public boolean isSuccess() {
        return false;
    }
}

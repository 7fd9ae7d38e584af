/*
 * A BaseResponse with a fixed message whose isSuccess always returns false, whatever its other
 * fields hold.
 */
package com.alibaba.security.cloud.build;

/**
 * Stands for a server answer that could not be read; never a success.
 */
public class ParseErrorResponse extends BaseResponse {
    public ParseErrorResponse() {
        this.msg = "response parse error";
    }

    @Override
    public boolean isSuccess() {
        return false;
    }
}

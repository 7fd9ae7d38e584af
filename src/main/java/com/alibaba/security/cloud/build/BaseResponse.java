/*
 * Fields are filled by JSON parsing. Subclasses add a data field and may override isSuccess, as
 * EmptyResponse does.
 */
package com.alibaba.security.cloud.build;

/**
 * Answer of the verification server: {"code":200,"msg":"OK",...}; code 200 is success.
 */
public class BaseResponse {
    public int code;
    public String msg;
    public String requestId;

    public boolean isSuccess() {
        return code == 200;
    }
}

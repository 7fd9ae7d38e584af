package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;

/**
 * Typed envelope so Retrofit's converter parses data as whatever the sign-up call returns (the callers read only the code and message).
 */
public class RegisterResult extends ServiceResult<Object> {
}

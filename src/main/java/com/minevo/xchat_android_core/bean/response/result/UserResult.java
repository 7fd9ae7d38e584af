package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.user.bean.UserInfo;

/**
 * Typed envelope so Retrofit's converter parses data as one user.
 */
public class UserResult extends ServiceResult<UserInfo> {
}

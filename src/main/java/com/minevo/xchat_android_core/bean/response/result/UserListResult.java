package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import java.util.List;

/**
 * Typed envelope so Retrofit's converter parses data as a list of users.
 */
public class UserListResult extends ServiceResult<List<UserInfo>> {
}

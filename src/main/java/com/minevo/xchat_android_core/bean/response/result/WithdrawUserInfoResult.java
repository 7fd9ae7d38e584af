package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.withdraw.bean.WithdrawInfo;

/**
 * Typed envelope so Retrofit's converter parses data as the user's withdrawal account.
 */
public class WithdrawUserInfoResult extends ServiceResult<WithdrawInfo> {
}

package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.withdraw.bean.WithdrwaListInfo;

import java.util.List;

/**
 * Typed envelope so Retrofit's converter parses data as the withdrawal products.
 */
public class WithdrawListResult extends ServiceResult<List<WithdrwaListInfo>> {
}

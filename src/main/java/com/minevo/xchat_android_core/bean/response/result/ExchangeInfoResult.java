package com.minevo.xchat_android_core.bean.response.result;

import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.withdraw.bean.ExchangerInfo;

/**
 * Typed envelope so Retrofit's converter parses data as the result of an exchange.
 */
public class ExchangeInfoResult extends ServiceResult<ExchangerInfo> {
}

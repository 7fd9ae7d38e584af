/*
 * Turns a phone-binding service result into a single: a success emits a fixed confirmation string,
 * and a failure becomes an error carrying the server's message, so a caller's flatMap sends
 * failures down its error path.
 */
package com.minevo.doudou.ui.setting;

import com.minevo.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

class BindPhoneResultMapper implements Function<ServiceResult<String>, SingleSource<?>> {
    BindPhoneResultMapper(VerifyPhoneActivity activity) {
    }

    @Override
    public SingleSource<?> apply(ServiceResult<String> result) throws Exception {
        if (result.isSuccess()) {
            return Single.just("绑定手机成功。");
        } else {
            return Single.error(new Throwable(result.getMessage()));
        }
    }
}

package com.minevo.doudou.ui.setting;

import com.minevo.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.functions.Function;
import io.reactivex.u;
import io.reactivex.y;

/**
 * Turns a failed ServiceResult into an error carrying the server's message, so the error consumers
 * downstream receive it.
 */
class BindPhoneResultMapper implements Function<ServiceResult<String>, y<?>> {
    BindPhoneResultMapper(VerifyPhoneActivity activity) {
    }

    @Override
    public y<?> apply(ServiceResult<String> result) throws Exception {
        if (result.isSuccess()) {
            // The success string only signals completion; the subscriber ignores its value.
            return u.a("绑定手机成功。");
        } else {
            return u.a(new Throwable(result.getMessage()));
        }
    }
}

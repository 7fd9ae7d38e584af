/*
 * Shows a failed request's message as a toast on the given activity; VerifyPhoneActivity uses it
 * for send-code errors.
 */
package com.minevo.doudou.ui.setting;

import io.reactivex.functions.Consumer;

class VerifyPhoneErrorConsumer implements Consumer<Throwable> {
    final VerifyPhoneActivity activity;

    VerifyPhoneErrorConsumer(VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        activity.toast(throwable.getMessage());
    }
}

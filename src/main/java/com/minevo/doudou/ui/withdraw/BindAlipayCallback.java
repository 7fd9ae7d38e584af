/*
 * Receives the result of sending a verification code for BinderAlipayActivity: success shows the
 * activity's code-sent tip, failure toasts the error message.
 */
package com.minevo.doudou.ui.withdraw;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class BindAlipayCallback implements SingleObserver<String> {

    final BinderAlipayActivity binderAlipayActivity;

    BindAlipayCallback(BinderAlipayActivity binderAlipayActivity) {
        this.binderAlipayActivity = binderAlipayActivity;
    }

    @Override
    public void onSuccess(String s) {
        binderAlipayActivity.showCodeSentTip();
    }

    @Override
    public void onError(Throwable e) {
        binderAlipayActivity.toast(e.getMessage());
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

}

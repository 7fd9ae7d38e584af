/*
 * An RxJava error consumer that prints each received throwable's stack trace and, when toasts are
 * turned on, shows its non-empty message as a toast using the app context.
 */
package com.minevo.doudou.utils.error;

import android.text.TextUtils;

import com.minevo.xchat_android_library.utils.ToastUtil;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.functions.Consumer;

public class ErrorToastConsumer implements Consumer<Throwable> {

    private boolean toastEnabled;

    public ErrorToastConsumer(boolean toastEnabled) {
        this.toastEnabled = toastEnabled;
    }

    /**
     * This constructor leaves toastEnabled false, so errors are only printed and never toasted.
     */
    public ErrorToastConsumer() {}

    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        showToast(throwable.getMessage() != null?throwable.getMessage():"");
    }

    public void showToast(String text) {
        if(toastEnabled && !TextUtils.isEmpty(text)) {
            ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), text);
        }
    }
}

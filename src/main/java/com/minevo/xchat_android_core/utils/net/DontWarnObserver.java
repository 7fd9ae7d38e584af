/*
 * A BiConsumer for Single.subscribe that routes each result through acceptThrowable to accept(T,
 * String), turning the error into text with RxHelper.getErrorMessage; on success the error
 * argument is null.
 */
package com.minevo.xchat_android_core.utils.net;

import io.reactivex.functions.BiConsumer;

/**
 * A subscriber of a Single that never lets an error escape as an unhandled one. Subclasses
 * override {@link #accept(Object, String)} (data, or null and the error's message) or
 * {@link #acceptThrowable(Object, Throwable)} (data, or null and the error).
 */
public class DontWarnObserver<T> implements BiConsumer<T, Throwable> {

    @Override
    public final void accept(T t, Throwable throwable) {
        acceptThrowable(t, throwable);
    }

    public void acceptThrowable(T t, Throwable throwable) {
        // An override of acceptThrowable that does not call super skips accept(T, String)
        // entirely.
        accept(t, throwable == null ? null : RxHelper.getErrorMessage(throwable));
    }

    public void accept(T t, String error) {
    }
}

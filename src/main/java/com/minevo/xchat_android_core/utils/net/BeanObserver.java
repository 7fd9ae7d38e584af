/*
 * Single observer that keeps its Disposable for the caller to cancel and turns any error into text
 * through RxHelper.getErrorMessage before handing it to onErrorMsg.
 */
package com.minevo.xchat_android_core.utils.net;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a Single whose errors arrive as a readable message through
 * {@link #onErrorMsg(String)}.
 */
public abstract class BeanObserver<T> implements SingleObserver<T> {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onError(Throwable e) {
        onErrorMsg(RxHelper.getErrorMessage(e));
    }

    /**
     * Null until the Single calls onSubscribe.
     */
    public Disposable getDisposable() {
        return disposable;
    }

    @Override
    public abstract void onSuccess(T t);

    public abstract void onErrorMsg(String error);
}

/*
 * Adapts a NetEase IM request with no result into an RxJava Single. Success emits true, a failure
 * code becomes an Exception whose text carries that code, and an SDK exception is passed on
 * unchanged. Unlike the chat-room callbacks, nothing is reported to Bugly.
 */
package com.minevo.xchat_android_core.manager;

import com.netease.nimlib.sdk.RequestCallback;

import io.reactivex.SingleEmitter;

class SimpleResultCallback implements RequestCallback<Void> {
    final IMNetEaseManager manager;
    final SingleEmitter emitter;

    SimpleResultCallback(IMNetEaseManager manager, SingleEmitter emitter) {
        this.manager = manager;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(Void param) {
        emitter.onSuccess(true);

    }

    @Override
    public void onFailed(int code) {
        emitter.onError(new Exception("错误码: " + code));

    }

    @Override
    public void onException(Throwable exception) {
        emitter.onError(exception);

    }
}

/*
 * Contract for delivering one asynchronous result: either the data, or an error code with a
 * message.
 */
package com.minevo.xchat_android_library.net.http.callback;

/**
 * Result of an asynchronous request: onSuccess with the data, or onFail with an error code and
 * message.
 */
public interface CallBack<T> {

    void onSuccess(T data);

    void onFail(int code, String error);
}

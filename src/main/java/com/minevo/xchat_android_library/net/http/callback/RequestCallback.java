package com.minevo.xchat_android_library.net.http.callback;

/**
 * Callback of a single server request: the same contract as {@link CallBack} (onSuccess with the
 * data, onFail with code and message), usable wherever a CallBack is taken.
 */
public interface RequestCallback<T> extends CallBack<T> {
}

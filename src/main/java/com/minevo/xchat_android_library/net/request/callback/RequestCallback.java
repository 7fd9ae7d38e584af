package com.minevo.xchat_android_library.net.request.callback;

import com.minevo.xchat_android_library.net.http.callback.CallBack;

/**
 * Callback of a single server request, as the room presenters import it: the same contract as
 * {@link CallBack}, usable wherever a CallBack is taken.
 */
public interface RequestCallback<T> extends CallBack<T> {
}

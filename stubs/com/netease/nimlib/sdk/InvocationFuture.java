// Stand-in for the NetEase NIM SDK: handle of a request; the in-process service has already finished it.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}

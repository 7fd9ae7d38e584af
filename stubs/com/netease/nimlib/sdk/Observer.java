// Stand-in for the NetEase NIM SDK: observer of SDK events, called on the thread that caused the event.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}

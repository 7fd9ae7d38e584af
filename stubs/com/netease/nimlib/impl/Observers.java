// Stand-in for the NetEase NIM SDK (internal): a list of observers of one event kind.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.Observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Observers<T> {
    private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();

    public void register(Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /** Calls every registered observer on the calling thread. */
    public void post(T event) {
        for (Observer<T> observer : observers) {
            observer.onEvent(event);
        }
    }
}

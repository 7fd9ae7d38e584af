// Stand-in for the NetEase NIM UIKit: hands online state changes to the registered observers on
// the main thread.
package com.netease.nim.uikit.api.model.main;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class OnlineStateChangeObservable {

    private final List<OnlineStateChangeObserver> observers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public synchronized void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void notifyOnlineStateChange(final Set<String> accounts) {
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        handler.post(() -> {
            List<OnlineStateChangeObserver> copy;
            synchronized (OnlineStateChangeObservable.this) {
                copy = new ArrayList<>(observers);
            }
            for (OnlineStateChangeObserver observer : copy) {
                observer.onlineStateChange(accounts);
            }
        });
    }
}

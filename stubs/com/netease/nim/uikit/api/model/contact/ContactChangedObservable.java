// Stand-in for the NetEase NIM UIKit: hands friend and black list changes to the registered
// observers on the main thread.
package com.netease.nim.uikit.api.model.contact;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ContactChangedObservable {

    private final List<ContactChangedObserver> observers = new ArrayList<>();
    private final Handler handler;

    public ContactChangedObservable() {
        handler = new Handler(Looper.getMainLooper());
    }

    public synchronized void registerObserver(ContactChangedObserver observer, boolean register) {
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

    public void notifyAddedOrUpdated(final List<String> accounts) {
        post(observer -> observer.onAddedOrUpdatedFriends(accounts), accounts);
    }

    public void notifyDelete(final List<String> accounts) {
        post(observer -> observer.onDeletedFriends(accounts), accounts);
    }

    public void notifyAddToBlackList(final List<String> accounts) {
        post(observer -> observer.onAddUserToBlackList(accounts), accounts);
    }

    public void notifyRemoveFromBlackList(final List<String> accounts) {
        post(observer -> observer.onRemoveUserFromBlackList(accounts), accounts);
    }

    private interface Call {
        void on(ContactChangedObserver observer);
    }

    private void post(final Call call, List<String> accounts) {
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        handler.post(() -> {
            List<ContactChangedObserver> copy;
            synchronized (ContactChangedObservable.this) {
                copy = new ArrayList<>(observers);
            }
            for (ContactChangedObserver observer : copy) {
                call.on(observer);
            }
        });
    }
}

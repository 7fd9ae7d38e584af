/*
 * Keeps one process-wide instance, created lazily by a holder class, with a copy-on-write observer
 * list. notifyAddMessage dispatches at once when called on the main thread; from any other thread
 * it posts the dispatch to a main-looper handler.
 */
package com.minevo.xchat_android_core.im;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the open message lists about messages the app put into a session itself (e.g. a red
 * packet share it sent), so they show without waiting for the IM echo. Lists register a
 * {@link LocalMessageObserver}; observers are called on the main thread.
 */
public class MessageListPanelHelper {

    /** A message list that shows the locally added messages. */
    public interface LocalMessageObserver {
        void onAddMessage(IMMessage message);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first call to getInstance, once and
     * thread-safely.
     */
    private static final class Helper {
        private static final MessageListPanelHelper INSTANCE = new MessageListPanelHelper();
    }

    public static MessageListPanelHelper getInstance() {
        return Helper.INSTANCE;
    }

    /**
     * Copy-on-write, so dispatch can iterate while observers register or unregister, even from
     * inside onAddMessage, without a ConcurrentModificationException.
     */
    private final List<LocalMessageObserver> observers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MessageListPanelHelper() {
    }

    /** Adds (register true) or removes the observer. */
    public void registerObserver(LocalMessageObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            // Skips duplicates so a list never gets a message twice, and one removal then always
            // unregisters it.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    /** Hands the message to every registered list. */
    public void notifyAddMessage(final IMMessage message) {
        // The empty check is only a snapshot: a posted dispatch reaches whoever is registered when
        // it runs, not when it was posted.
        if (message == null || observers.isEmpty()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(message);
        } else {
            mainHandler.post(() -> dispatch(message));
        }
    }

    private void dispatch(IMMessage message) {
        for (LocalMessageObserver observer : observers) {
            observer.onAddMessage(message);
        }
    }
}

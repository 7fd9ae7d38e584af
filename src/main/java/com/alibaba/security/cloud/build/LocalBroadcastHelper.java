/*
 * Process-wide singleton that matches intents to receivers by action string and delivers them
 * later through a posted task. Registration and matching share one lock, but delivery happens
 * outside it on a copied list.
 */
package com.alibaba.security.cloud.build;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process broadcasts: receivers registered for an action get the intents sent with it, on the
 * main thread.
 */
public class LocalBroadcastHelper {
    private static LocalBroadcastHelper instance;

    private final Context context;
    /**
     * Receiver to action, one action per receiver: registering the same receiver again replaces
     * its action. The linked map keeps delivery in registration order.
     */
    private final Map<BroadcastReceiver, String> receivers = new LinkedHashMap<>();

    private LocalBroadcastHelper(Context context) {
        this.context = context;
    }

    public static synchronized LocalBroadcastHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the singleton does not
            // hold on to an Activity; later calls ignore their context argument.
            instance = new LocalBroadcastHelper(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, String action) {
        receivers.put(receiver, action);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    public void sendBroadcast(final Intent intent) {
        final List<BroadcastReceiver> targets = new ArrayList<>();
        // Matching receivers are copied under the lock, so registering or unregistering while the
        // task runs cannot disturb the loop; a receiver removed after this copy still gets this
        // intent.
        synchronized (this) {
            for (Map.Entry<BroadcastReceiver, String> entry : receivers.entrySet()) {
                // An intent with no action matches no receiver, since equals(null) is false.
                if (entry.getValue().equals(intent.getAction())) {
                    targets.add(entry.getKey());
                }
            }
        }
        // Delivery is asynchronous: sendBroadcast returns before any receiver runs.
        MainThreadHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : targets) {
                    receiver.onReceive(context, intent);
                }
            }
        });
    }
}

/*
 * A lazily created singleton holds the listener list. register and unregister are synchronized and
 * switch the system registration on and off. onReceive maps each broadcast to one of three
 * connection types, and onConnectivityChanged turns the old and new types into a single listener
 * callback.
 */
package com.minevo.doudou.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.minevo.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the connectivity broadcast and tells the registered listeners how the connection
 * changed: to wifi, to mobile data, from one to the other, or lost. The receiver registers itself
 * with the application context when the first listener registers, and unregisters when the last
 * one leaves.
 */
public class ConnectiveChangedReceiver extends BroadcastReceiver {

    public interface ConnectivityListener {
        void connectiveWifi();

        void wifiChange2MobileData();

        void connectiveMobileData();

        void mobileDataChange2Wifi();

        void change2NoConnection();
    }

    /**
     * Connection kinds compared in onConnectivityChanged; every connected non-wifi network counts
     * as mobile.
     */
    static final int TYPE_NONE = 0;
    static final int TYPE_WIFI = 1;
    static final int TYPE_MOBILE = 2;

    private static volatile ConnectiveChangedReceiver instance;

    private final List<ConnectivityListener> listeners = new ArrayList<>();
    /**
     * -1 means no type is known yet, so a change from it is dispatched as a fresh connection, not
     * a switch.
     */
    private int lastType = -1;
    private boolean registered;

    public static ConnectiveChangedReceiver getInstance() {
        if (instance == null) {
            synchronized (ConnectiveChangedReceiver.class) {
                if (instance == null) {
                    instance = new ConnectiveChangedReceiver();
                }
            }
        }
        return instance;
    }

    public synchronized void register(ConnectivityListener listener) {
        // Null and duplicate listeners are ignored, so each listener gets each callback once.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (!registered) {
            Context context = BasicConfig.INSTANCE.getAppContext();
            if (context != null) {
                // Recording the current type before registering means a broadcast that only
                // repeats the present state fires no callback.
                lastType = currentType(context);
                context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                registered = true;
            }
        }
    }

    public synchronized void unregister(ConnectivityListener listener) {
        listeners.remove(listener);
        // The system receiver is dropped only when the last listener leaves. If no context was
        // available at registration, registered stayed false and nothing is unregistered here.
        if (listeners.isEmpty() && registered) {
            Context context = BasicConfig.INSTANCE.getAppContext();
            if (context != null) {
                try {
                    context.unregisterReceiver(this);
                } catch (IllegalArgumentException ignored) {
                    // Already unregistered.
                }
            }
            // Cleared even when the context is null, so the next register tries to register again.
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // The type is read from the system when the broadcast arrives, not from the intent's
        // extras.
        onConnectivityChanged(currentType(context));
    }

    /**
     * Dispatches the change from the last known connection type to newType.
     */
    void onConnectivityChanged(int newType) {
        int oldType = lastType;
        lastType = newType;
        // Repeated broadcasts for the same type, such as wifi to wifi after a network swap,
        // produce no callback.
        if (oldType == newType) {
            return;
        }
        List<ConnectivityListener> copy;
        // Callbacks run on a copy taken under the lock, so a listener may register or unregister
        // from within its callback without breaking the loop.
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (ConnectivityListener listener : copy) {
            if (newType == TYPE_NONE) {
                listener.change2NoConnection();
            } else if (newType == TYPE_WIFI) {
                // Example: mobile to wifi calls mobileDataChange2Wifi, while none or unknown to
                // wifi calls connectiveWifi.
                if (oldType == TYPE_MOBILE) {
                    listener.mobileDataChange2Wifi();
                } else {
                    listener.connectiveWifi();
                }
            } else if (newType == TYPE_MOBILE) {
                // Mirrors the wifi case: wifi to mobile calls wifiChange2MobileData, otherwise
                // connectiveMobileData.
                if (oldType == TYPE_WIFI) {
                    listener.wifiChange2MobileData();
                } else {
                    listener.connectiveMobileData();
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    static int currentType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return TYPE_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as no connection.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }
}

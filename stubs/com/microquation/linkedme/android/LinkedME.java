// Stand-in for the LinkedME deep-link SDK's entry point: holds the app context, the device id the
// LinkedME server gave (from SessionStore) and the "immediate" switch that lets a deep link open
// its page as soon as the main screen resumes. No LinkedME server is reached.
package com.microquation.linkedme.android;

import android.app.Application;
import android.content.Context;

import com.microquation.linkedme.android.util.SessionStore;

public class LinkedME {

    private static LinkedME instance;

    private Context context;
    private volatile boolean immediate;

    private LinkedME() {
    }

    public static synchronized LinkedME getInstance() {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    /** Same as getInstance(). */
    public static LinkedME p() {
        return getInstance();
    }

    /** Sets whether a pending deep link may open its page right away (setImmediate). */
    public LinkedME b(boolean immediate) {
        this.immediate = immediate;
        return this;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public synchronized Context getContext() {
        if (context == null) {
            context = currentApplication();
        }
        return context;
    }

    /** The device id from the server, or "" when none was stored (or there is no context). */
    public String getDeviceId() {
        Context ctx = getContext();
        return ctx == null ? "" : SessionStore.getInstance(ctx).getDeviceId();
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}

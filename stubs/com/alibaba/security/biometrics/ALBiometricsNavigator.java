// Stand-in for the Alibaba face-liveness SDK's navigator, which opens the camera capture. There is
// no camera or face engine here, so a started run never yields a face: the listener gets
// onBiometricsStart, then onBiometricsStop(true) and onUserCancel on the main thread, as when the
// user leaves the capture screen. A log record of the run goes to onLogRecord first.
package com.alibaba.security.biometrics;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.biometrics.theme.ALBiometricsConfig;

public abstract class ALBiometricsNavigator {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ALBiometricsNavigator(Context context) {
        this.context = context;
    }

    /** Parameters of the run (verify token, actions, ...). */
    public abstract Bundle getParams();

    public abstract ALBiometricsEventListener getEventListener();

    public Context getContext() {
        return context;
    }

    /**
     * The context argument is ignored here, whereas the SDK's navigator uses it to open its
     * capture screen.
     */
    public void start(Context context, final ALBiometricsConfig config) {
        final ALBiometricsEventListener listener = getEventListener();
        final Bundle params = getParams();
        mainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            Bundle log = new Bundle();
            log.putString("event", "biometrics_start");
            log.putString("reason", "no camera capture available");
            log.putInt("paramCount", params == null ? 0 : params.size());
            log.putBoolean("needSound", config != null && config.isNeedSound());
            listener.onLogRecord(log);
            listener.onBiometricsStart();
            listener.onBiometricsStop(true);
            listener.onUserCancel();
        });
    }
}

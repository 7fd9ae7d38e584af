/*
 * One instance follows a verification through the module chain as ModuleRequest.state. buildParams
 * feeds a capture run, prepareRetry resets state for the next attempt, and submit closes it, logs
 * to EventTracker and hands the outcome to the callback. Dispatcher.buildResult reads flowEnded to
 * tell a user cancel from a break-off.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;

import java.util.HashMap;
import java.util.Map;

/**
 * State of the face capture of one verification: its parameters, retries, how it ended and its
 * result.
 */
public class BiometricsState {
    public final String verifyToken;
    public final Bundle extras;
    /**
     * Result of the current attempt. prepareRetry clears it, and submit fills it from lastResult
     * only if it is still null.
     */
    public ALBiometricsResult biometricsResult;
    /** The capture was submitted; no more retries. */
    public boolean finished;
    /** The verification was cancelled; no more retries. */
    public boolean canceled;
    /** The capture flow ended without a face (user cancel or finish). */
    public boolean flowEnded;
    public int retryCount;

    public BiometricsState(String verifyToken, Bundle extras) {
        this.verifyToken = verifyToken;
        this.extras = extras;
    }

    /** Parameters of the capture run. */
    public Bundle buildParams() {
        Bundle params = new Bundle();
        if (extras != null) {
            // Extras are copied first, so K_VERIFY_TOKEN and K_RETRY_COUNT always override
            // same-named keys in them.
            params.putAll(extras);
        }
        params.putString("K_VERIFY_TOKEN", verifyToken);
        params.putInt("K_RETRY_COUNT", retryCount);
        return params;
    }

    /** Another capture attempt starts: the last attempt's result is dropped. */
    public void prepareRetry(Context context) {
        // retryCount feeds the next buildParams; for example, after two retries the run gets
        // K_RETRY_COUNT 2.
        retryCount++;
        biometricsResult = null;
        flowEnded = false;
    }

    /** The capture is over: records how it ended and tells the callback (ready, last result). */
    public void submit(Context context, boolean ready, BaseModule.ModuleCallback callback, ALBiometricsResult lastResult) {
        finished = true;
        // A result set during the attempt takes precedence over lastResult here. The callback is
        // still passed lastResult.
        if (biometricsResult == null) {
            biometricsResult = lastResult;
        }
        Map<String, Object> event = new HashMap<>();
        event.put("event", "biometrics_submit");
        event.put("ready", ready);
        event.put("retryCount", retryCount);
        event.put("flowEnded", flowEnded);
        EventTracker.getInstance().trackMap(event);
        if (callback != null) {
            callback.onResult(ready, lastResult);
        }
    }
}

/*
 * Process-wide singleton that runs one verification at a time: begin stores the caller's listener
 * and clears any earlier web result, then either the web page or the native pipeline runs. Web
 * results are recorded as they arrive and reported only when the page closes, while native results
 * are reported at once. reportResult takes the listener and clears it under the lock, so whichever
 * path reports first wins and later reports are dropped. Starting a new verification replaces the
 * listener of one still running, which then never hears back.
 */
package com.alibaba.security.realidentity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.alibaba.security.cloud.build.AppUtils;
import com.alibaba.security.cloud.build.MainThreadHandler;
import com.alibaba.security.cloud.build.PipelineController;
import com.alibaba.security.realidentity.activity.RealIdentityWebActivity;

/**
 * Entry of the verification: keeps the capture config and the caller's listener of the running
 * verification, starts the web flow or the native pipeline, and hands the one final result back.
 */
public class RealIdentityManager {

    /** Server environment; DAILY and PRE talk to the staging gateway. */
    public static ALRealIdentityEnv env = ALRealIdentityEnv.ONLINE;

    /**
     * Eager singleton, created when the class loads.
     */
    private static final RealIdentityManager INSTANCE = new RealIdentityManager();

    private String cloudUrl;
    private ALBiometricsConfig biometricsParams;
    /**
     * Set by begin and cleared by reportResult, so it stays null once a result has been handed
     * out.
     */
    private RealIdentityListener listener;
    /**
     * Last audit result the web page recorded; null means none since begin.
     */
    private ALRealIdentityResult lastResult;
    private String lastCode;

    public static RealIdentityManager getInstance() {
        return INSTANCE;
    }

    /** Address of the verification web page opened by startVerify. */
    public void setCloudUrl(String url) {
        this.cloudUrl = url;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public void init(Context context, ALBiometricsConfig config) {
        // Only the config is kept; the context is not stored.
        this.biometricsParams = config;
    }

    public ALBiometricsConfig getBiometricsParams() {
        return biometricsParams;
    }

    /** The listener of the verification in flight, or null. */
    public RealIdentityListener getListener() {
        return listener;
    }

    /** Opens the verification web page for the token. */
    public void startVerify(String token, Context context, RealIdentityListener listener) {
        String url = cloudUrl;
        // The token is added only when both URL and token are present; appendQueryParameter
        // encodes it and keeps any existing query. An empty token opens the bare URL, and an empty
        // URL fails below.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(token)) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("token", token).build().toString();
        }
        startVerifyWithUrl(url, context, listener);
    }

    /** Opens the given verification web page. */
    public void startVerifyWithUrl(String url, Context context, RealIdentityListener listener) {
        // begin runs before the checks, so even an immediate failure reaches this listener.
        begin(listener);
        if (TextUtils.isEmpty(url)) {
            // Same AUDIT_EXCEPTION and code -2 as a missing web activity.
            reportResult(ALRealIdentityResult.AUDIT_EXCEPTION, String.valueOf(-2));
            return;
        }
        Intent intent = new Intent(context, RealIdentityWebActivity.class);
        intent.putExtra(RealIdentityWebActivity.KEY_URL, url);
        if (!(context instanceof Activity)) {
            // A non-Activity context needs NEW_TASK to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The host app does not declare the web page's activity.
            e.printStackTrace();
            reportResult(ALRealIdentityResult.AUDIT_EXCEPTION, String.valueOf(-2));
        }
    }

    /** Runs the native pipeline (capture, upload, submit, verify) for the token. */
    public void startVerifyByNative(String token, Context context, RealIdentityListener listener) {
        begin(listener);
        // Global token for the pipeline; ModuleRequest.prepare falls back to it when a run has no
        // event.
        AppUtils.verifyToken = token;
        new PipelineController(context, new RealIdentityCallback() {
            @Override
            public void onAuditResult(ALRealIdentityResult result, String msg) {
                // Native results skip recordResult and go straight to the listener.
                reportResult(result, msg);
            }
        }).dispatchDefault();
    }

    /** Keeps the result of an audit reported to the web page, for when the page closes. */
    public synchronized void recordResult(ALRealIdentityResult result, String code) {
        // Only stores the result, and a later call overwrites an earlier one; nothing is reported
        // until onWebFlowClosed.
        lastResult = result;
        lastCode = code;
    }

    /**
     * Called when the verification web page closes: reports the audit result the page got, or
     * that the user left without one.
     */
    public void onWebFlowClosed() {
        ALRealIdentityResult result;
        String code;
        // Both are read under one lock, so result and code come from the same recordResult call.
        synchronized (this) {
            result = lastResult;
            code = lastCode;
        }
        if (result == null) {
            // No recorded result gives AUDIT_NOT with code -1.
            reportResult(ALRealIdentityResult.AUDIT_NOT, String.valueOf(-1));
        } else {
            reportResult(result, code);
        }
    }

    /** Gives the final result to the listener once, on the main thread. */
    public void reportResult(final ALRealIdentityResult result, final String code) {
        final RealIdentityListener target;
        // Taking and clearing the listener in one locked step means a second report, such as a
        // second close, finds null and returns.
        synchronized (this) {
            target = listener;
            listener = null;
        }
        if (target == null) {
            return;
        }
        // The listener captured here is still called even if a new verification begins before the
        // task runs.
        MainThreadHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                target.onAuditResult(result, code);
            }
        });
    }

    private synchronized void begin(RealIdentityListener listener) {
        this.listener = listener;
        // Clearing the stored result keeps an earlier web flow's result from being reported for
        // this one.
        this.lastResult = null;
        this.lastCode = null;
    }
}

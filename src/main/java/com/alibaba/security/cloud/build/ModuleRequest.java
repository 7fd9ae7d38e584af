/*
 * Per-run state passed along the module chain: the starting event and extras, the server API, and
 * the capture state, config and upload list that the modules fill in.
 */
package com.alibaba.security.cloud.build;

import android.os.Bundle;

/**
 * The data one pipeline run carries from module to module.
 */
public class ModuleRequest {
    public final ModuleEvent event;
    public Bundle extras;
    /** Index of the module now working; -1 before the first. */
    public int stepIndex;
    /** The verification server, or null when no service is registered. */
    public VerifyService service;
    public BiometricsState state;
    public TaskConfig taskConfig;
    public ItemListRule itemListRule;

    public ModuleRequest(ModuleEvent event) {
        this.event = event;
    }

    /** Sets up the capture state for the run's verify token and an empty upload list. */
    public void prepare() {
        // A null event falls back to the global AppUtils.verifyToken, which startVerifyByNative
        // sets before the pipeline runs.
        String token = event != null ? event.verifyToken : AppUtils.verifyToken;
        // Uses extras as they are now, so set extras before calling prepare or the state gets
        // null.
        state = new BiometricsState(token, extras);
        // Each prepare starts a new, empty upload list and drops any earlier one.
        itemListRule = new ItemListRule();
    }
}

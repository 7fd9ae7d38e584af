/*
 * Carries the verify token that starts a pipeline run; ModuleRequest.prepare reads it in place of
 * the global token.
 */
package com.alibaba.security.cloud.build;

/**
 * What started a pipeline run; a run without an event uses the verify token in AppUtils.
 */
public class ModuleEvent {
    public String verifyToken;

    public ModuleEvent(String verifyToken) {
        this.verifyToken = verifyToken;
    }
}

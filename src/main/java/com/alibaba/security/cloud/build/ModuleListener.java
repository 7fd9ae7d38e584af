/*
 * Implemented by whoever starts a pipeline; ModuleChain.finish calls it when the chain ends.
 */
package com.alibaba.security.cloud.build;

/**
 * Gets the final result of a pipeline run.
 */
public interface ModuleListener {

    void onModuleResult(BaseModule.ModuleResult result);
}

/*
 * Base of the asynchronous chain modules. process stores the request, clears any earlier result,
 * bumps stepIndex and calls start with a fresh ResultHandler. The handler lets only the first
 * outcome through and posts it to the main thread. There submitResult runs, then the chain either
 * moves to the next module or finishes with buildResult. Subclasses set result inside start when
 * they have a verdict of their own.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;

import com.alibaba.security.realidentity.ALRealIdentityResult;

/**
 * A pipeline module that works asynchronously: start does the work and reports through a
 * ResultListener; on success the chain goes on with the next module (on the main thread), on
 * failure the run ends with this module's result.
 */
public abstract class Dispatcher extends BaseModule {

    public Context context;

    /**
     * Set from outside. While it is null, an outcome still runs submitResult but neither advances
     * nor ends a run.
     */
    public ModuleChain chain;

    /** The run this module works on. */
    public ModuleRequest request;

    /** Result of this module when it ends the run; see buildResult. */
    public ModuleResult result;

    public Dispatcher(Context context) {
        this.context = context;
    }

    public abstract ModuleType getType();

    public abstract void start(ModuleRequest moduleRequest, ResultListener listener);

    /** Called once the module's work is over, before the run goes on or ends. */
    public abstract void submitResult();

    @Override
    public boolean process(ModuleRequest moduleRequest) {
        request = moduleRequest;
        // Clears a result from an earlier run, so buildResult can't report it again.
        result = null;
        // Each module that starts adds one, so the count is the number of steps reached in this
        // run.
        moduleRequest.stepIndex++;
        start(moduleRequest, new ResultHandler(this, moduleRequest));
        return true;
    }

    /**
     * The result this module set, else: a capture that ended without a face is "not verified"
     * (-1, the user cancelled), anything else broke off (-2).
     */
    @Override
    public ModuleResult buildResult() {
        if (result != null) {
            return result;
        }
        // request is null only when buildResult is called before any process.
        BiometricsState state = request != null ? request.state : null;
        if (state != null && state.flowEnded) {
            return new ModuleResult(ALRealIdentityResult.AUDIT_NOT, String.valueOf(-1));
        }
        return new ModuleResult(ALRealIdentityResult.AUDIT_EXCEPTION, String.valueOf(-2));
    }

    public interface ResultListener {
        void onSucceeded(BiometricsState state);

        void onFailed(BiometricsState state);
    }

    /**
     * The listener a module gets in start; the outcome may come on any thread.
     */
    public static class ResultHandler implements ResultListener {
        public final Dispatcher module;
        public final ModuleRequest request;
        /**
         * Guarded by the handler's own lock, so if onSucceeded and onFailed race from two threads,
         * only one gets through.
         */
        private boolean done;

        public ResultHandler(Dispatcher module, ModuleRequest request) {
            this.module = module;
            this.request = request;
        }

        @Override
        public void onSucceeded(BiometricsState state) {
            finish(true);
        }

        @Override
        public void onFailed(BiometricsState state) {
            finish(false);
        }

        /**
         * These take any result object, ignore it, and end the same way as onSucceeded and
         * onFailed.
         */
        public void onSuccess(Object result) {
            finish(true);
        }

        public void onFailure(Object result) {
            finish(false);
        }

        private void finish(final boolean success) {
            // The check-and-set is under the lock; the post is outside it, so a busy main-thread
            // queue never holds the lock.
            synchronized (this) {
                if (done) {
                    return;
                }
                done = true;
            }
            // Posting keeps submitResult and the chain calls on the main thread whatever thread
            // the outcome came from. They run as a later message, never inline.
            MainThreadHandler.handler.post(new Runnable() {
                @Override
                public void run() {
                    // submitResult always runs before next or finish, even when there is no chain.
                    module.submitResult();
                    ModuleChain chain = module.chain;
                    if (chain == null) {
                        return;
                    }
                    if (success) {
                        chain.next(module, request);
                    } else {
                        chain.finish(module.buildResult());
                    }
                }
            });
        }
    }
}

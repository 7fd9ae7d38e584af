/*
 * Builds the chain of verification modules and starts a run through it. Each constructor puts a
 * first module into a ModuleChain through addFirst, paired with a RealIdentityCallbackAdapter, and
 * appends the rest in order. dispatch wraps an event in a ModuleRequest carrying the chain's
 * extras and the provider's service and hands it to the head module. The adapter turns a
 * ModuleResult into a call on the RealIdentityCallback, posted to the main thread.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;

public class PipelineController {

    public ModuleChain moduleChain;
    /**
     * Listener registered alongside the first module; it relays the run's outcome to the caller's
     * callback.
     */
    class RealIdentityCallbackAdapter implements ModuleListener {

        public com.alibaba.security.realidentity.RealIdentityCallback callback;
     public   RealIdentityCallbackAdapter(com.alibaba.security.realidentity.RealIdentityCallback callback) {
            this.callback = callback;
        }

        /** Reports the run's result to the callback on the main thread. */
        @Override
        public void onModuleResult(final BaseModule.ModuleResult result) {
            if (result.realIdentityResult == com.alibaba.security.realidentity.ALRealIdentityResult.AUDIT_PASS) {
                // Pass and exception results go through their own Runnable classes; every other
                // result is forwarded with its code and message.
                MainThreadHandler.handler.post(new AuditPassTask(this));
            } else if (result.realIdentityResult == com.alibaba.security.realidentity.ALRealIdentityResult.AUDIT_EXCEPTION) {
                MainThreadHandler.handler.post(new AuditExceptionTask(this));
            } else {
                // result is final so this Runnable can still read it when it runs later on the
                // main thread.
                MainThreadHandler.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAuditResult(result.realIdentityResult, result.message);
                    }
                });
            }
        }
    }
    public void dispatch(ModuleEvent event) {
        ModuleChain moduleChain = this.moduleChain;
        // Does nothing if no chain or head was set, e.g. when a constructor caught an exception
        // before addFirst.
        if (moduleChain != null && moduleChain.head != null) {
            ModuleRequest moduleRequest = new ModuleRequest(event);
            moduleRequest.extras = moduleChain.extras;
            moduleRequest.stepIndex = -1;
            ServiceHandle serviceHandle = ModuleProvider.SingletonHolder.INSTANCE.delegate;
            // The service stays null when the provider has no delegate.
            moduleRequest.service = serviceHandle != null ? serviceHandle.getService() : null;

            // prepare is called only after extras, stepIndex and service are filled in, and before
            // the head sees the request.
            moduleRequest.prepare();


            moduleChain.head.process(moduleRequest);
        }
    }

    /**
     * Full flow: camera first, then biometrics, upload, report and face modules.
     */
    public PipelineController(Context context, com.alibaba.security.realidentity.RealIdentityCallback realIdentityCallback) {
        try {
            moduleChain = new ModuleChain();
            ModuleChain moduleChain = this.moduleChain;
            moduleChain.addFirst(new CameraModule(context), new RealIdentityCallbackAdapter(realIdentityCallback));
            moduleChain.add(new BiometricsWorker(context));
            moduleChain.add(new UploadWorker(context));
            moduleChain.add(new ReportModule(context));
            moduleChain.add(new FaceModule(context));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shorter chain without camera or face modules: biometrics first, then upload and report.
     */
    public PipelineController(Context context, boolean autoStart, com.alibaba.security.realidentity.RealIdentityCallback realIdentityCallback) {
        try {
            moduleChain = new ModuleChain();
            ModuleChain moduleChain = this.moduleChain;
            moduleChain.addFirst(new BiometricsWorker(context), new RealIdentityCallbackAdapter(realIdentityCallback));
            moduleChain.add(new UploadWorker(context));
            moduleChain.add(new ReportModule(context));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same order as the two-argument constructor, but autoStart is passed to BiometricsWorker.
     */
    public PipelineController(boolean autoStart, Context context, com.alibaba.security.realidentity.RealIdentityCallback realIdentityCallback) {
        try {
            moduleChain = new ModuleChain();
            ModuleChain moduleChain = this.moduleChain;
            moduleChain.addFirst(new CameraModule(context), new RealIdentityCallbackAdapter(realIdentityCallback));
            moduleChain.add(new BiometricsWorker(context, autoStart));
            moduleChain.add(new UploadWorker(context));
            moduleChain.add(new ReportModule(context));
            moduleChain.add(new FaceModule(context));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void dispatchDefault() {
        // Starts a run with a null event.
        dispatch(null);
    }
}

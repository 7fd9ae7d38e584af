/*
 * Final module. start posts the verify token and turns the verdict into this module's result
 * before reporting success, so the chain goes on carrying a pass or fail. An answer with no usable
 * verdict reports failure with result left null, and buildResult's fallback then decides.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;

import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.alibaba.security.realidentity.http.model.Method;
import com.alibaba.security.realidentity.request.annotation.HttpApi;
import com.alibaba.security.realidentity.request.annotation.TypeMarker;

/**
 * Last step: asks the server for the verdict on the submitted face. auditStatus 2 is passed, 1 is
 * refused; any other answer counts as broken off (-2).
 */
public class FaceModule extends Dispatcher {

    public FaceModule(Context context) {
        super(context);
    }

    @HttpApi(name = "/rp/verify/result", method = Method.POST)
    @TypeMarker
    public static class VerifyBody extends RequestPart {
        public String verifyToken;
    }

    public static class VerifyData {
        public int auditStatus;
        public String code;
    }

    public static class VerifyResponse extends BaseResponse {
        public VerifyData data;
    }

    @Override
    public ModuleType getType() {
        return ModuleType.VERIFY;
    }

    @Override
    public ApiRoute createOverlay() {
        VerifyBody body = new VerifyBody();
        // Reads request, which Dispatcher.process sets, so this only works once process has run.
        body.verifyToken = request.state.verifyToken;
        return new ApiRoute(VerifyResponse.class, new ParamBinding(body));
    }

    @Override
    public void start(final ModuleRequest moduleRequest, final ResultListener listener) {
        if (moduleRequest.service == null) {
            listener.onFailed(moduleRequest.state);
            return;
        }
        moduleRequest.service.call(createOverlay(), new StatefulTask(new BaseWebHandler()) {
            @Override
            public void onExit(BaseWebHandler state) {
                VerifyData data = ((VerifyResponse) state.getResult()).data;
                // Both verdicts report success to the chain: the step completed, and the verdict
                // itself travels in result. For example, auditStatus 2 gives AUDIT_PASS carrying
                // the server's code unchanged.
                if (data != null && data.auditStatus == 2) {
                    result = new ModuleResult(ALRealIdentityResult.AUDIT_PASS, data.code);
                    listener.onSucceeded(moduleRequest.state);
                } else if (data != null && data.auditStatus == 1) {
                    result = new ModuleResult(ALRealIdentityResult.AUDIT_FAIL, data.code);
                    listener.onSucceeded(moduleRequest.state);
                } else {
                    // Null data, or any status other than 1 or 2 such as 0 or 3, is a failure with
                    // no result set.
                    listener.onFailed(moduleRequest.state);
                }
            }

            // ResultHandler keeps only the first outcome, so only the earlier of onExit and
            // onEnter counts.
            @Override
            public void onEnter(BaseWebHandler state) {
                listener.onFailed(moduleRequest.state);
            }
        });
    }

    @Override
    public void submitResult() {
    }
}

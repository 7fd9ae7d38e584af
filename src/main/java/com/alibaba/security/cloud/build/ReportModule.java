/*
 * Pipeline step UPLOADRESULT: builds a POST to the submit route with the verify token, the retry
 * count and a map from each upload task's file key to its stored address. It sends the POST
 * through the registered server API and reports the step as succeeded or failed to the listener,
 * passing the run's capture state either way.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;

import com.alibaba.security.realidentity.http.model.Method;
import com.alibaba.security.realidentity.request.annotation.HttpApi;
import com.alibaba.security.realidentity.request.annotation.TypeMarker;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the stored addresses of the uploaded images to the server.
 */
public class ReportModule extends Dispatcher {

    public ReportModule(Context context) {
        super(context);
    }

    /**
     * HttpApi gives the route path and method; TypeMarker marks the class as a JSON body part.
     */
    @HttpApi(name = "/rp/verify/submit", method = Method.POST)
    @TypeMarker
    public static class SubmitBody extends RequestPart {
        public String verifyToken;
        /** fileKey -> stored address. */
        public Map<String, String> images;
        public int retryCount;
    }

    @Override
    public ModuleType getType() {
        return ModuleType.UPLOADRESULT;
    }

    @Override
    public ApiRoute createOverlay() {
        SubmitBody body = new SubmitBody();
        // Reads the inherited request, whose state must already exist from ModuleRequest.prepare,
        // or this throws.
        body.verifyToken = request.state.verifyToken;
        body.retryCount = request.state.retryCount;
        body.images = new HashMap<>();
        // With no upload list the map stays empty and is still sent.
        if (request.itemListRule != null) {
            for (OssUploadTask task : request.itemListRule.items) {
                // Two tasks with the same file key keep only the later task's address.
                body.images.put(task.fileKey, task.result);
            }
        }
        return new ApiRoute(BaseResponse.class, new ParamBinding(body));
    }

    @Override
    public void start(final ModuleRequest moduleRequest, final ResultListener listener) {
        // With no registered server API the step fails at once and sends no request.
        if (moduleRequest.service == null) {
            listener.onFailed(moduleRequest.state);
            return;
        }
        // onExit is the success path; onEnter covers both a refused answer and no answer, so the
        // step fails in either case.
        moduleRequest.service.call(createOverlay(), new StatefulTask(new BaseWebHandler()) {
            @Override
            public void onExit(BaseWebHandler state) {
                listener.onSucceeded(moduleRequest.state);
            }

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

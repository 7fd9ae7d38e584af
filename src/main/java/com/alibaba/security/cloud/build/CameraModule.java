/*
 * First module of the chain. start posts a StartBody with the verify token and app description
 * through the request's service. On a usable answer it stores the TaskConfig on the ModuleRequest
 * and lets the chain go on. It never sets result, so every failure falls to
 * Dispatcher.buildResult.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;

import com.alibaba.security.realidentity.http.model.Method;
import com.alibaba.security.realidentity.request.annotation.HttpApi;
import com.alibaba.security.realidentity.request.annotation.TypeMarker;

/**
 * First step: asks the server for the capture config of the verify token (where the images go,
 * whether action images go too). Without an answer the run ends as broken off (-2).
 */
public class CameraModule extends Dispatcher {

    public CameraModule(Context context) {
        super(context);
    }

    @HttpApi(name = "/rp/verify/start", method = Method.POST)
    @TypeMarker
    public static class StartBody extends RequestPart {
        public String verifyToken;
        public AppInfo appInfo;
    }

    public static class StartResponse extends BaseResponse {
        public TaskConfig data;
    }

    @Override
    public ModuleType getType() {
        return ModuleType.START;
    }

    @Override
    public ApiRoute createOverlay() {
        StartBody body = new StartBody();
        // Reads request, which Dispatcher.process sets before start, so createOverlay only works
        // once process has run.
        body.verifyToken = request.state.verifyToken;
        body.appInfo = AppUtils.getAppInfo();
        return new ApiRoute(StartResponse.class, new ParamBinding(body));
    }

    @Override
    public void start(final ModuleRequest moduleRequest, final ResultListener listener) {
        // With no service nothing can be asked. The failure still goes through the listener, so
        // the chain ends the normal way.
        if (moduleRequest.service == null) {
            listener.onFailed(moduleRequest.state);
            return;
        }
        moduleRequest.service.call(createOverlay(), new StatefulTask(new BaseWebHandler()) {
            @Override
            public void onExit(BaseWebHandler state) {
                StartResponse response = (StartResponse) state.getResult();
                // An answer without data or without its ossConfig counts as a failure, since that
                // config is what this step is for.
                if (response.data == null || response.data.ossConfig == null) {
                    listener.onFailed(moduleRequest.state);
                    return;
                }
                moduleRequest.taskConfig = response.data;
                listener.onSucceeded(moduleRequest.state);
            }

            // ResultHandler acts only on the first outcome it gets, so whichever of onExit and
            // onEnter comes first decides the step.
            @Override
            public void onEnter(BaseWebHandler state) {
                listener.onFailed(moduleRequest.state);
            }
        });
    }

    /**
     * Nothing to close here; the config is already on the ModuleRequest.
     */
    @Override
    public void submitResult() {
    }
}

/*
 * Runs the face biometrics step of the identity pipeline and turns its events into success or
 * failure on a ResultListener. start takes the shared BiometricsState from the module request. It
 * builds a navigator whose parameters come from that state and whose event listener wraps the
 * caller's listener, then launches it either directly or through a contract dialog. The listener
 * records the last biometrics result and whether a qi image came back. submitResult later hands
 * both to the state's submit, so it relies on start having set state first.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.biometrics.ALBiometricsNavigator;
import com.alibaba.security.biometrics.monitor.AppStableMonitor;
import com.alibaba.security.biometrics.service.model.result.ALBiometricsResult;
import com.alibaba.security.realidentity.BiometricsLifecycleListener;
import com.alibaba.security.realidentity.RealIdentityListener;
import com.alibaba.security.realidentity.RealIdentityManager;
import com.alibaba.security.realidentity.activity.ALBiometricsContractDialog;

import java.util.HashMap;

public class BiometricsWorker extends Dispatcher {

    /**
     * Set from the module request in start; the listener callbacks and submitResult read it
     * afterwards.
     */
    public BiometricsState state;

    /**
     * Most recent result from onSuccess or onError, passed to state.submit in submitResult; null
     * until a result bundle arrives.
     */
    public ALBiometricsResult lastResult = null;

    /**
     * True only after an onSuccess whose result has a non-null qi; onError sets it back to false.
     */
    public boolean qiReady = false;

    /**
     * Chooses in start between showing the contract dialog and starting the navigator directly.
     */
    public boolean startDialog = false;

    public BiometricsWorker(Context context) {
        super(context);
    }

    public BiometricsWorker(Context context, boolean startDialog) {
        super(context);
        this.startDialog = startDialog;
    }

    @Override
    public ModuleType getType() {
        return ModuleType.ALBIOMETERICS;
    }

    /**
     * 启动生物识别任务
     * 1. 正常启动
     * 2. 遮罩弹框启动
     */
    @Override
    public void start(ModuleRequest moduleRequest, ResultListener listener) {
        state = moduleRequest.state;
        // Each getEventListener call builds a fresh BiometricsListener around this start's
        // listener, and getParams rebuilds the bundle from the current state.
        ALBiometricsNavigator navigator = new ALBiometricsNavigator(context) {
            @Override
            public Bundle getParams() {
                return state.buildParams();
            }

            @Override
            public ALBiometricsEventListener getEventListener() {
                return new BiometricsListener(listener);
            }
        };
        AppStableMonitor.log("ALBiometricsWorker workNormal start isStartDialog:" + startDialog, "", "");
        if (startDialog) {
            // 弹框启动人脸
            ALBiometricsContractDialog.show(context, navigator);
        } else {
            // 正常启动人脸
            navigator.start(context, RealIdentityManager.getInstance().getBiometricsParams());
        }
    }

    /**
     * Maps navigator events onto the state and the ResultListener. Start and stop events are
     * forwarded to the app's listener only when it also implements BiometricsLifecycleListener.
     */
    private class BiometricsListener implements ALBiometricsEventListener {

        public ResultListener callback;

        public BiometricsLifecycleListener delegate;

        public BiometricsListener(ResultListener callback) {
            this.callback = callback;
            RealIdentityListener biometricsProcess = RealIdentityManager.getInstance().getListener();
            if (biometricsProcess != null && biometricsProcess instanceof BiometricsLifecycleListener) {
                delegate = (BiometricsLifecycleListener) biometricsProcess;
            }
        }

        @Override
        public int onBeforeRetry(Bundle bundle) {
            if (state == null) {
                // 避免空指针
                return 0;
            }
            // Checked in order: a finished state returns 1 even if also canceled, a canceled one
            // returns 2, and only a state that is neither is prepared for retry and returns 0.
            if (state.finished) {
                return 1;
            }
            if (state.canceled) {
                return 2;
            }
            state.prepareRetry(context);
            return 0;
        }

        @Override
        public void onSuccess(Bundle bundle) {
            AppStableMonitor.log("ALBiometricsWorker bio onSuccess isStartDialog:" + startDialog, "", "");
            if (bundle != null && bundle.containsKey("K_RESULT_DATA")) {
                ALBiometricsResult result = (ALBiometricsResult) bundle.getSerializable("K_RESULT_DATA");
                //记录人脸做的最后一个结果
                lastResult = result;
                if (callback != null && state != null) {
                    // A result bundle holding null still counts as a failure rather than a
                    // success.
                    if (result == null) {
                        callback.onFailed(state);
                        return;
                    }
                    state.biometricsResult = result;
                    if (result.getQi() == null) {
                        //qi为空属于异常结果，相当于取消处理
                        AppStableMonitor.log("ALBiometricsWorker bio onSuccess bug  qi is null", "", "");
                        callback.onFailed(state);
                        return;
                    }

                    // Set before notifying the listener so qiReady is already true when the
                    // listener reacts.
                    qiReady = true;
                    callback.onSucceeded(state);
                }
            }
        }

        @Override
        public void onFinish(int errorCode) {
            // Only these three codes end the flow and report failure; any other code is ignored
            // here.
            if (errorCode == 0x00a2 || errorCode == 0x00a4 || errorCode == 0x0400) {
                state.flowEnded = true;
                if (callback != null) {
                    callback.onFailed(state);
                }
            }
        }

        @Override
        public void onError(int errorCode, Bundle bundle) {
            AppStableMonitor.log("ALBiometricsWorker bio error isStartDialog:" + startDialog, "", "");
            // An error without a result bundle is not reported to the listener.
            if (bundle != null && bundle.containsKey("K_RESULT_DATA")) {
                ALBiometricsResult result = (ALBiometricsResult) bundle.getSerializable("K_RESULT_DATA");
                //记录人脸做的最后一个结果
                lastResult = result;
                if (callback != null) {
                    // The error result replaces any earlier result on the state, and qiReady is
                    // cleared so a later submit reports no qi.
                    state.biometricsResult = result;
                    qiReady = false;
                    callback.onFailed(state);
                }
            }
        }

        @Override
        public void onUserCancel() {
            // A user cancel always marks the flow ended before the failure is reported.
            state.flowEnded = true;
            if (callback != null) {
                callback.onFailed(state);
            }
        }

        @Override
        public void onBiometricsStart() {
            if (delegate != null) {
                delegate.onBiometricsStart();
            }
        }

        @Override
        public void onBiometricsStop(boolean b) {
            if (delegate != null) {
                delegate.onBiometricsStop(b);
            }
        }

        @Override
        public void onLogRecord(Bundle bundle) {
            // Copies every bundle entry into a map for the event tracker; a null bundle tracks
            // nothing.
            HashMap<String, Object> map = new HashMap<>();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    map.put(key, bundle.get(key));
                }
                EventTracker.getInstance().trackMap(map);
            }
        }

    }

    @Override
    public void submitResult() {
        // Submits with an empty callback, so the outcome of the submit is not observed here.
        state.submit(context, qiReady, new BaseModule.ModuleCallback() {
            @Override
            public void onResult(Object... params) {

            }
        }, lastResult);
    }

}

/*
 * Handles the startVerifyByNative bridge call from a web page. It reads a verify token and a model
 * path from the JSON parameters, puts the token in a static field on AppUtils, and starts a
 * PipelineController. The controller's result is relayed back to the page through the listener.
 * The listener turns the audit result into an auditStatus number and passes the message as
 * errorCode, and it answers with success in every case. execute returns true even when the
 * parameters fail to parse.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.alibaba.security.realidentity.AuditResultListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@JsApiTopic(topic = "startVerifyByNative")
public class StartVerifyByNativeApi extends WuaBaseHandler {

    @Override
    public boolean execute(String params, IWVWebView webView, WVCallBackContext callback) {
        String punkDir;
        String result;
        String modelPath;
        try {
            // getString throws when verifyToken is missing, and the catch then sets both the token
            // and the model path to empty strings.
            JSONObject jObject = new JSONObject(params);
            result = jObject.getString("verifyToken");
            // If localModelPath is absent or empty, the path falls back to a tbrpsdk/ folder under
            // the app's files directory. If that folder does not exist, ModelPaths.defaultPath is
            // used instead.
            modelPath = jObject.optString("localModelPath", "");
            if(modelPath == null || modelPath.isEmpty()) {
                modelPath = this.context.getFilesDir().getAbsolutePath() + File.separator + "tbrpsdk/";
                if(!new File(modelPath).exists()) {
                    modelPath = ModelPaths.defaultPath;
                }
            }
        }
        catch(JSONException ex) {
            ex.printStackTrace();
            result = "";
            modelPath = "";
        }

        Context appContext = this.context;
        String verifyToken = result;
        String modelName = modelPath;
        AuditResultListener listener = new AuditResultListener() {
            @Override
            public void onAuditResult(ALRealIdentityResult code, String msg) {
                JSONObject json = new JSONObject();
                try {
                    // ordinal 1 reports -1, ordinal 3 reports 1, any other result reports 2
                    int ordinal = code.ordinal();
                    int auditStatus = 1;
                    if(ordinal != 1) {
                        if(ordinal != 3) {
                            auditStatus = 2;
                        }
                    }
                    else {
                        auditStatus = -1;
                    }
                    json.put("auditStatus", auditStatus);
                    // With a null msg, org.json put drops the errorCode key instead of storing a
                    // null.
                    json.put("errorCode", msg);
                }
                catch(JSONException ignored) {
                }
                WVResult wvResult = new WVResult();
                wvResult.setData(json);
                callback.success(wvResult);
            }
        };

        // The token is passed to the pipeline through this static field rather than as an
        // argument, and it is set before the pipeline starts.
        AppUtils.verifyToken = verifyToken;
        if(modelName == null || modelName.isEmpty()) {
            punkDir = StringBuilderUtils.concat(new StringBuilder().append(appContext.getFilesDir().getAbsolutePath()), File.separator, "tbrpsdk/");
            if(!new File(punkDir).exists()) {
                punkDir = ModelPaths.defaultPath;
            }
        }
        // VerifyResultCallback wraps this handler and the listener, and dispatchDefault starts the
        // pipeline with that callback.
        new PipelineController(appContext, new VerifyResultCallback(this, listener)).dispatchDefault();
        return true;

    }
}

/*
 * JS bridge handler that gives an H5 page the client's app and device information. execute parses
 * the JSON argument and reads verifyToken. It then builds the information on a new thread and
 * posts it as message 10 to a Handler, which sends it back through sendClientInfo. Unparseable
 * input is answered at once with a NO_INFO error and returns false; otherwise execute returns true
 * before the answer arrives.
 */
package com.alibaba.security.cloud.build;

import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.security.biometrics.jni.ALBiometricsJni;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过h5获取端信息的方法,提供给H5使用
 */
@JsApiTopic(topic = "deviceInfo")
public class GetDeviceInfoApi extends BaseJsApi {

    public static final String TAG = "D";

    @Override
    public boolean execute(final String s, IWVWebView webView, final WVCallBackContext callBackContext) {
        String contentMsg = "[GetDeviceInfoApi] input params: " + s;
        JSONObject params = null;
        try {
            params = new JSONObject(s);
        } catch (JSONException jsonException) {
            jsonException.getMessage();
            sendClientInfo(null);
            return false;
        }
        if (params == null) {
            sendClientInfo(null);
            return false;
        }
        //业务方的Token
        final String mVerifyToken = params.optString("verifyToken", "");
        // Created on the calling thread, so handleMessage, and with it the reply, runs on that
        // thread's looper rather than on the worker thread.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 10:
                        JSONObject clientInfo = (JSONObject) msg.obj;
                        sendClientInfo(clientInfo);
                        break;
                    default:
                        break;
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject clientInfo = null;
                Map mMap = new HashMap();
                AppInfo appInfo = AppUtils.getAppInfo();
                // The version tag is derived from the verify token by the native library and
                // encoded before being stored on appInfo.
                appInfo.setVersionTag(EncodeUtils.encode(ALBiometricsJni
                        .getVersionTag(mVerifyToken)));
                // A JSON failure here leaves the map partly filled, and the partial map is still
                // sent.
                try {
                    mMap.put("clientType", "WirelessH5");
                    String appInfoJson = AppUtils.toJson(appInfo);
                    clientInfo = new JSONObject(appInfoJson);
                    mMap.put("appInfo", clientInfo);
                    mMap.put("deviceInfo",
                            new JSONObject(AppUtils.toJson(AppUtils.getDeviceInfo())));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                // 10 is the only code handleMessage acts on; messages with other codes are
                // dropped.
                msg.what = 10;
                msg.obj = AppUtils.toJsonObject(mMap);
                mHandler.sendMessage(msg);
            }
        }).start();
        return true;
    }

    public final void sendClientInfo(JSONObject clientInfo) {
        WVResult wvResult = new WVResult();
        // A null object or empty text becomes an error with errorMsg NO_INFO; otherwise success is
        // set and the data goes under clientInfo.
        if (clientInfo == null || TextUtils.isEmpty(clientInfo.toString())) {
            wvResult.addData("errorMsg", "NO_INFO");
            Log.e(TAG, "clientInfo:NO_INFO");
            callbackContext.error(wvResult);
        } else {
            wvResult.setSuccess();
            wvResult.addData("clientInfo", clientInfo);
            String responseMsg = "clientInfo:" + wvResult.toJsonString();
            callbackContext.success(wvResult);
        }
    }
}

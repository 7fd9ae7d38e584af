/*
 * Bridge handler for the getWuaToken call from a WindVane web page: it collects the token on a new
 * thread and answers through the callback context. The worker thread sends message 11 with the
 * result map to a Handler made on the calling thread. handleMessage returns an error when the map
 * or its wuaToken entry is empty, and otherwise returns the whole map as success.
 */
package com.alibaba.security.cloud.build;

import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

@BridgeTopic(topic = "getWuaToken")
public class WuaTokenHandler extends WuaBaseHandler {

    @Override
    public boolean execute(String method, IWVWebView iwvWebView, final WVCallBackContext callback) {
        // A Handler built with no arguments binds to the current thread's Looper, so execute must
        // run on a thread that has one, and the callback is answered on that thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                StringBuilderUtils.newBuilder("getWuaToken-handleMsg:").append(msg.what).toString();
                super.handleMessage(msg);
                WVResult wvResult = new WVResult();
                // Messages with any other code are ignored and the callback is not answered.
                if (msg.what == 11) {
                    Map result = (Map) msg.obj;
                    String token = result != null ? (String) result.get("wuaToken") : null;
                    if (TextUtils.isEmpty(token)) {
                        wvResult.addData("errorMsg", "UNKNOWN_ERROR");
                        callback.error(wvResult);
                    } else {
                        // The data stored under wuaToken is the whole result map, not just the
                        // token string.
                        wvResult.addData("wuaToken", result);
                        wvResult.setSuccess();
                        wvResult.toJsonString();
                        callback.success(wvResult);
                    }

                }

            }
        };

        Runnable tokenRunable = new Runnable() {
            @Override
            public void run() {
                HashMap result = AppUtils.collectWuaToken();
                String resultText = "result--:" + result;
                Message message = Message.obtain();
                message.what = 11;
                message.obj = result;
                handler.sendMessage(message);
            }
        };

        new Thread(tokenRunable).start();

        // Returns true at once; the answer arrives later through the callback.
        return true;
    }
}

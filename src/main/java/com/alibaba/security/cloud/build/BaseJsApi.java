/*
 * JsApiRegistry.create builds handlers through their no-argument constructor and only then fills
 * context and callbackContext. Subclasses therefore need such a constructor and can't read these
 * fields inside it.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

/**
 * One JS API of the verification web page. The bridge sets the hosting context and the callback
 * of the call before execute runs.
 */
public abstract class BaseJsApi {
    public Context context;
    public WVCallBackContext callbackContext;

    /**
     * Answers one call; params is the JSON text the page sent. Returns whether the call was taken.
     */
    public abstract boolean execute(String params, IWVWebView webView, WVCallBackContext callback);
}

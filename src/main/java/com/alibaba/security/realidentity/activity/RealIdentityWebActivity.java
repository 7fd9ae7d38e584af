/*
 * Hosts the verification page in a WebView and routes its JS calls to native APIs. Bridge receives
 * window.RPBridge.call, moves to the UI thread and hands the call to dispatch. dispatch checks
 * that the page is still on the starting URL's host before JsApiRegistry builds the API for the
 * topic. Replies travel back through an IWVWebView adapter that runs scripts in the WebView.
 * onDestroy tears the WebView down before telling RealIdentityManager the flow ended.
 */
package com.alibaba.security.realidentity.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.security.cloud.build.BaseJsApi;
import com.alibaba.security.cloud.build.JsApiRegistry;
import com.alibaba.security.realidentity.RealIdentityManager;

/**
 * Shows the verification web page. The page calls the registered JS APIs through
 * window.RPBridge.call(topic, params, callbackId); answers go back through
 * window.WindVane.onComplete. Closing the page ends the verification.
 */
public class RealIdentityWebActivity extends Activity {

    public static final String KEY_URL = "url";

    private TextView titleView;
    private WebView webView;
    /**
     * Host of the starting URL; null when there was no URL, which makes isAllowed refuse every
     * call.
     */
    private String allowedHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setPadding(32, 32, 32, 32);
        titleView.setTextSize(18);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Bridge(), "RPBridge");
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String url = getIntent().getStringExtra(KEY_URL);
        if (url == null) {
            finish();
            return;
        }
        // Only the host is kept, so any page on that host may use the bridge, whatever its path.
        allowedHost = Uri.parse(url).getHost();
        webView.loadUrl(url);
    }

    private boolean isAllowed(String url) {
        if (url == null || allowedHost == null) {
            return false;
        }
        // Compared case-insensitively; a URL without a host gives null, which never matches, so
        // such pages are refused.
        return allowedHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    public void setNavTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; only at the first page does it close the
        // screen, ending the flow in onDestroy.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The bridge is removed before destroy so no further call arrives from the page being
            // torn down.
            webView.removeJavascriptInterface("RPBridge");
            webView.destroy();
        }
        super.onDestroy();
        RealIdentityManager.getInstance().onWebFlowClosed();
    }

    private void dispatch(String topic, String params, String callbackId) {
        // Checks the URL shown now, not the one loaded first, so a page that navigated off the
        // allowed host loses the bridge.
        if (isFinishing() || !isAllowed(webView.getUrl())) {
            return;
        }
        // The callback writes its answer through this adapter; each script is posted to the
        // WebView and dropped once the screen is finishing.
        IWVWebView target = new IWVWebView() {
            @Override
            public void evaluateJavascript(final String script) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            webView.evaluateJavascript(script, null);
                        }
                    }
                });
            }
        };
        WVCallBackContext callback = new WVCallBackContext(target, callbackId);
        BaseJsApi api = JsApiRegistry.create(topic, this, callback);
        // Unknown topic: the page still gets an error answer for its callbackId.
        if (api == null) {
            callback.error();
            return;
        }
        // A call without params gets an empty JSON object.
        api.execute(params == null ? "{}" : params, target, callback);
    }

    private class Bridge {
        @JavascriptInterface
        public void call(final String topic, final String params, final String callbackId) {
            // JavascriptInterface methods run off the UI thread, while dispatch uses the WebView,
            // which belongs to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatch(topic, params, callbackId);
                }
            });
        }
    }
}

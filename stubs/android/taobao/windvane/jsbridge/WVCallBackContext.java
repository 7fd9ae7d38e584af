// Stand-in for the WindVane hybrid-web SDK: answers one JS bridge call. The answer goes to the
// page through the web view (when there is one) and is kept for the caller to read.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

public class WVCallBackContext {

    private final IWVWebView webView;
    private final String callbackId;
    private volatile String answer;
    private volatile boolean succeeded;

    public WVCallBackContext(IWVWebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void success() {
        WVResult result = new WVResult();
        result.setSuccess();
        success(result);
    }

    public void success(WVResult result) {
        if (result == null) {
            result = new WVResult();
        }
        result.setSuccess();
        send(true, result);
    }

    public void error() {
        error(new WVResult());
    }

    public void error(WVResult result) {
        if (result == null) {
            result = new WVResult();
        }
        result.setResult(WVResult.FAIL);
        send(false, result);
    }

    /** The JSON of the last answer, or null before any answer. */
    public String getAnswer() {
        return answer;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    private void send(boolean ok, WVResult result) {
        String json = result.toJsonString();
        answer = json;
        succeeded = ok;
        if (webView != null) {
            webView.evaluateJavascript("window.WindVane && window.WindVane.onComplete && window.WindVane.onComplete("
                    + org.json.JSONObject.quote(String.valueOf(callbackId)) + "," + json + ");");
        }
    }
}

// Stand-in for the WindVane hybrid-web SDK: the web view a JS bridge call came from.
package android.taobao.windvane.webview;

public interface IWVWebView {
    /** Runs a script in the page. */
    void evaluateJavascript(String script);
}

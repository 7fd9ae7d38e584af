/*
 * Event wrapper that carries a parsed WebJsBeanInfo over RxBus; setInfo returns the holder itself,
 * so it can be built and posted in one expression.
 */
package com.minevo.doudou.ui.webview;

import com.minevo.xchat_android_core.web.bean.WebJsBeanInfo;

public class WebNavInfoHolder {

    private WebJsBeanInfo info;

    public WebJsBeanInfo getInfo() {
        return info;
    }

    public WebNavInfoHolder setInfo(WebJsBeanInfo info) {
        this.info = info;
        return this;
    }
}

// Stand-in for the NetEase NIM UIKit: what the input panel and actions ask of the chat screen.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {

    /**
     * Sends the message; true when it was handled.
     */
    boolean sendMessage(IMMessage message);

    void onInputPanelExpand();
}

/*
 * Extends the UIKit session container and converts the app's ModuleProxy into the UIKit interface
 * before the super constructor runs.
 */
package com.minevo.xchat_android_core.im;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * The session an input panel, message list and their actions work on (screen, account or room
 * id, session type and the screen's {@link ModuleProxy}). It is a UIKit container, so it can be
 * handed to the UIKit's actions; the app's proxy is adapted to the UIKit one (sending and the
 * input panel's expansion go through to it).
 */
public class Container extends com.netease.nim.uikit.business.session.module.Container {

    public Container(Activity activity, String account, SessionTypeEnum sessionType, ModuleProxy proxy) {
        super(activity, account, sessionType, adapt(proxy));
    }

    /**
     * Static because it runs inside the super constructor call, before the instance exists. A null
     * proxy stays null, so the UIKit container then has no proxy.
     */
    private static com.netease.nim.uikit.business.session.module.ModuleProxy adapt(final ModuleProxy proxy) {
        if (proxy == null) {
            return null;
        }
        // Each UIKit callback forwards to the app proxy and returns sendMessage's result
        // unchanged.
        return new com.netease.nim.uikit.business.session.module.ModuleProxy() {
            @Override
            public boolean sendMessage(IMMessage message) {
                return proxy.sendMessage(message);
            }

            @Override
            public void onInputPanelExpand() {
                proxy.onInputPanelExpand();
            }
        };
    }
}

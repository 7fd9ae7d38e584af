/*
 * Confirm-dialog listener for the hall's real-name prompt: onOk opens the real-name page in a web
 * view on the input module's activity.
 */
package com.minevo.doudou.public_chat_hall.module;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;

/**
 * Required real-name check before sending in the public chat hall: OK opens the real-name
 * verification page; cancel sends nothing.
 */
public final class RealNameCallback implements ConfirmDialog.ConfirmDialogListener {

    private final PublicChatInputModule module;

    public RealNameCallback(PublicChatInputModule module) {
        this.module = module;
    }

    @Override
    public void onOk() {
        // Reads module.container.activity when OK is tapped, not at construction, so it uses
        // whatever activity the container holds at that moment.
        CommonWebViewActivity.start(module.container.activity, UriProvider.getMengshengRealNamePage());
    }
}

/*
 * Holds the withdraw activity only to launch the in-app web view from it.
 */
package com.minevo.doudou.ui.withdraw;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;

/**
 * The server refused a withdrawal because the user has no real-name verification: OK opens the
 * verification page.
 */
public final class WithdrawRealNameListener implements ConfirmDialog.ConfirmDialogListener {

    private final WithdrawActivity activity;

    public WithdrawRealNameListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        // The page address is read from UriProvider each time OK is pressed, not when the listener
        // is built.
        CommonWebViewActivity.start(activity, UriProvider.getMengshengRealNamePage());
    }
}

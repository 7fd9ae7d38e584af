/*
 * A confirm listener whose OK starts BinderPhoneActivity, using the input module's container
 * activity both as the intent's context and as the starter.
 */
package com.minevo.doudou.public_chat_hall.module;

import android.content.Intent;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.ui.login.BinderPhoneActivity;

/**
 * Required phone binding before sending in the public chat hall: OK opens the phone binding
 * screen; cancel sends nothing.
 */
public final class BindPhoneCallback implements ConfirmDialog.ConfirmDialogListener {

    private final PublicChatInputModule module;

    public BindPhoneCallback(PublicChatInputModule module) {
        this.module = module;
    }

    @Override
    public void onOk() {
        // The container is read at click time, so whatever container the module holds then is
        // used.
        module.container.activity.startActivity(new Intent(module.container.activity, BinderPhoneActivity.class));
    }
}

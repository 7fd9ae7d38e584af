/*
 * Everything this listener needs comes from the WithdrawActivity it is built with: the selected
 * product, the fragment manager that hosts the password dialog, and requestWithdraw. It must
 * therefore be created with the live activity that owns the confirm dialog.
 */
package com.minevo.doudou.ui.withdraw;

import com.jungly.gridpasswordview.GridPasswordView;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.pay.password.GiveGoldPasswordDialogFragment;

/**
 * Confirms the withdrawal of the selected item: OK asks for the payment password and, once it is
 * typed in full, sends the withdrawal with it.
 */
public final class WithdrawDialogListener implements ConfirmDialog.ConfirmDialogListener {

    private final WithdrawActivity activity;

    public WithdrawDialogListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        // With no selected item, the password dialog still opens, with an empty name.
        String name = activity.selectedItem != null ? activity.selectedItem.getCashProdName() : "";
        GiveGoldPasswordDialogFragment dialog =
                GiveGoldPasswordDialogFragment.showGiveGold(activity.getSupportFragmentManager(), name);
        dialog.setPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // The dialog is dismissed before the request starts. Allowing state loss avoids
                // the exception a plain dismiss throws if the activity's state was already saved
                // when the last digit arrives.
                dialog.dismissAllowingStateLoss();
                activity.requestWithdraw(psw);
            }
        });
    }
}

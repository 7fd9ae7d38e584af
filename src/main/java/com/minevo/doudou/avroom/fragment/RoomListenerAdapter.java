/*
 * Confirm callback that, on confirm, passes its target to the static
 * GiftValueSwitchListener.onGiftValueClick; cancelling goes to DialogCancelHelper.handleCancel
 * with this callback.
 */
package com.minevo.doudou.avroom.fragment;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.common.widget.dialog.DialogCancelHelper;

public final class RoomListenerAdapter implements ConfirmDialog.ConfirmDialogListener {

    /**
     * Final, so each adapter always forwards to the listener it was built with.
     */
    private final HomePartyFragment.GiftValueSwitchListener target;

    public RoomListenerAdapter(HomePartyFragment.GiftValueSwitchListener target) {
        this.target = target;
    }

    @Override
    public final void onConfirm() {
        HomePartyFragment.GiftValueSwitchListener.onGiftValueClick(target);
    }

    @Override
    public void onCancel() {
        DialogCancelHelper.handleCancel(this);
    }
}

/*
 * Confirm callback that captures the arguments of a mic action and, on confirm, passes all four
 * unchanged to the party room fragment's sendMicCommand; cancelling goes to
 * DialogCancelHelper.handleCancel.
 */
package com.minevo.doudou.avroom.fragment;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.common.widget.dialog.DialogCancelHelper;
import com.minevo.xchat_android_core.room.bean.RoomInfo;

public final class RoomActionConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    private final HomePartyFragment fragment;

    /**
     * Captured at construction and final, so the command sent on confirm uses the values from when
     * the dialog was opened.
     */
    private final int type;
    private final String password;
    private final boolean flag;
    private final RoomInfo room;

    public RoomActionConfirmListener(HomePartyFragment fragment, int type, String password, boolean flag, RoomInfo room) {
        this.fragment = fragment;

        this.type = type;
        this.password = password;
        this.flag = flag;
        this.room = room;
    }

    @Override
    public final void onConfirm() {
        fragment.sendMicCommand(type, password, flag, room);
    }

    @Override
    public void onCancel() {
        DialogCancelHelper.handleCancel(this);
    }
}

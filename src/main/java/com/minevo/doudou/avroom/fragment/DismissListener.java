/*
 * Single-method callback; RoomRankDialogFragment answers it by dismissing itself.
 */
package com.minevo.doudou.avroom.fragment;

public interface DismissListener {
    void onDismiss();
}

/*
 * Shows confirmation tips in a dialog and decides whether gift values are shown. A single shared
 * instance comes from a lazily loaded holder class. Both showTip forms end in the listener form,
 * which checks the context, reuses or creates a dialog, picks the message by tip type, and wraps
 * the listener so that a null listener is ignored on OK.
 */
package com.minevo.doudou.gift.tips;

import android.content.Context;

import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.utils.ActivityUtil;

public class GiftTipsHelper {

    public static GiftTipsHelper getInstance() {
        return HolderSingleton.INSTANCE;
    }

    public boolean shouldShowGiftValue() {
        // Both conditions must hold. Because isTipEnabled returns true for every type, the room
        // data flag alone decides the result.
        return AvRoomDataManager.get().isShowGiftValue() && isTipEnabled(4);
    }

    public boolean isTipEnabled(int type) {
        // Ignores its argument, so every tip type counts as enabled.
        return true;
    }

    public void showTip(Context context, ConfirmDialog tipDialog, int tipType, ConfirmDialog.ConfirmDialogListener confirmListener) {
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        // A caller may pass its own dialog to reuse it. With null, a new dialog is built on the
        // given context.
        ConfirmDialog dialog = tipDialog == null ? new ConfirmDialog(context) : tipDialog;
        // Tip types 1 to 4 each choose a fixed string resource. Any other value, such as 0 or 5,
        // shows an empty message but still opens the dialog.
        dialog.showConfirm(tipType == 1 ? context.getString(R.string.close_show_gift_value_tips) : tipType == 2 ? context.getString(R.string.down_mic_tips) : tipType == 3 ? context.getString(R.string.kick_down_mic_tips) : tipType == 4 ? context.getString(R.string.change_mic_tips) : "", new TipDialogCallbackWrapper(confirmListener));
    }

    /**
     * Same as the listener form, for a caller that only acts on OK.
     */
    public void showTip(Context context, ConfirmDialog tipDialog, int tipType, ConfirmDialog.OnOkListener okListener) {
        showTip(context, tipDialog, tipType, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                // The OK listener must be non-null, or pressing OK throws.
                okListener.onOk();
            }
        });
    }

    /**
     * The JVM loads this nested class on the first getInstance call, so INSTANCE is created once
     * and the class loader makes that thread-safe.
     */
    private static final class HolderSingleton {
        public static final GiftTipsHelper INSTANCE = new GiftTipsHelper();
    }
}

package com.minevo.doudou.ui.widget.giftdialog;

import android.content.Context;

import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;

/**
 * Whole-app gift notice of level one: shown for 3000 ms.
 */
public class LevelOneGiftDialog extends BaseAllServiceGiftDialog {

    public LevelOneGiftDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        super(context, dataBean);
    }

    @Override
    protected long getShowDuration() {
        return 3000;
    }

    @Override
    protected int getBackgroundColor() {
        return 0xCC7B5CFF;
    }

    @Override
    protected int getImageSizeDp() {
        return 36;
    }
}

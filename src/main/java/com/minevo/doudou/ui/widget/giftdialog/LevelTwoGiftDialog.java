package com.minevo.doudou.ui.widget.giftdialog;

import android.content.Context;

import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;

/**
 * Whole-app gift notice of level two: shown for 5000 ms.
 */
public class LevelTwoGiftDialog extends BaseAllServiceGiftDialog {

    public LevelTwoGiftDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        super(context, dataBean);
    }

    @Override
    protected long getShowDuration() {
        return 5000;
    }

    @Override
    protected int getBackgroundColor() {
        return 0xCCFF8A3D;
    }

    @Override
    protected int getImageSizeDp() {
        return 44;
    }
}

package com.minevo.doudou.ui.widget.giftdialog;

import android.content.Context;

import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;

/**
 * Whole-app gift notice of level three: shown for 8000 ms.
 */
public class LevelThreeGiftDialog extends BaseAllServiceGiftDialog {

    public LevelThreeGiftDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        super(context, dataBean);
    }

    @Override
    protected long getShowDuration() {
        return 8000;
    }

    @Override
    protected int getBackgroundColor() {
        return 0xCCFF3D6E;
    }

    @Override
    protected int getImageSizeDp() {
        return 52;
    }
}

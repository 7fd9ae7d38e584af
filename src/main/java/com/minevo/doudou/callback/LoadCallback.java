/*
 * Callback extending WalletView that reports integer load progress and then a completion signal.
 */
package com.minevo.doudou.callback;

import com.minevo.doudou.wallet.view.WalletView;

public interface LoadCallback extends WalletView {
    /**
     * 获取进度状态
     */
    void onProgress(int progress);

    void onComplete();
}

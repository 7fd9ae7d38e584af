/*
 * View contract for the wallet screen, adding callbacks for wallet info, a status code, the
 * balance, message text and toasts to the parent WalletView.
 */
package com.minevo.doudou.wallet.view2;

import com.minevo.xchat_android_core.pay.bean.WalletInfo;

/**
 * <p> 钱包页面显示 </p>
 */
public interface WalletView extends com.minevo.doudou.wallet.view.WalletView {

    void showWalletInfo2(WalletInfo walletInfo);

    void showStatus(int status);

    void showBalance(long balance);

    void showMessage(String message);

    void showToast(String message);
}

/*
 * Declares MvpView callbacks for presenting wallet info or a wallet error message.
 */
package com.minevo.doudou.wallet.view;

import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_library.base.MvpView;

public interface WalletView extends MvpView {

    void showWalletInfo(WalletInfo walletInfo);

    void showWalletError(String error);
}

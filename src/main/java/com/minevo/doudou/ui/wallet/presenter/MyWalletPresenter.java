/*
 * Wallet-page presenter that reuses the pay presenter's loading; refresh calls
 * loadWalletInfo(true).
 */
package com.minevo.doudou.ui.wallet.presenter;

import com.minevo.doudou.pay.presenter.PayPresenter;
import com.minevo.doudou.ui.wallet.view.WalletView;

/**
 * <p> 我的钱包 </p>
 */
public class MyWalletPresenter extends PayPresenter<WalletView> {

    public void refresh() {
        loadWalletInfo(true);
    }
}

/*
 * Validates diamond amounts typed on the exchange screen and runs the exchange request, reporting
 * back through WalletView. calculateGold produces the live preview, submitExchange checks an
 * amount and asks the view for the password step through showBalance, and exchangeGold sends the
 * request through the inherited payModel. The inherited walletInfo field is replaced after each
 * successful exchange, and submitExchange checks amounts against its diamond balance.
 */
package com.minevo.doudou.ui.exchange.gold.presenter;

import android.annotation.SuppressLint;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.wallet.view2.WalletView;
import com.minevo.doudou.pay.presenter.PayPresenter;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.utils.SharedPreferenceUtils;

public class ExchangeGoldPresenter extends PayPresenter<WalletView> {

    public ExchangeGoldPresenter() {}

    private boolean isDigitsOnly(String str) {
        // Scans from the end; an empty string counts as all digits, but callers rule it out first.
        // Signs and decimal points fail, so "-10" and "1.5" preview as 0.
        int length = str.length();
        while (--length >= 0) {
            if (!Character.isDigit(str.charAt(length))) {
                return false;
            }
        }
        return true;
    }

    public void calculateGold(String money) {
        if (getMvpView() == null) {
            return;
        }
        if (StringUtil.isEmpty(money) || !isDigitsOnly(money)) {
            getMvpView().showMessage("0");
        } else {
            // A digit string beyond long range makes parseLong throw.
            Long moneyInt = Long.parseLong(money);
            if (isTenMultiple(moneyInt)) {
                // The preview is the amount times the stored rate, truncated toward zero: with a
                // rate of 0.5, "120" gives "60", while "125" is sent to the else branch.
                double gold = moneyInt * SharedPreferenceUtils.getExchangeRate();
                getMvpView().showMessage("" + (int) gold);
            } else {
                getMvpView().showMessage("0");
            }
        }
    }

    public void submitExchange(String money) {
        if (getMvpView() == null) {
            return;
        }

        if (StringUtil.isEmpty(money)) {
            getMvpView().showStatus(R.string.exchange_gold_error_empty_input);
            return;
        }
        long moneyInt = Long.parseLong(money);

        if (!isTenMultiple(moneyInt)) {
            getMvpView().showStatus(R.string.exchange_gold_error_is_not_ten_multiple);
            return;
        }

        WalletInfo walletInfo = this.walletInfo;
        // When no wallet info is loaded yet, the balance check is skipped and the amount goes
        // straight to the password step.
        if (walletInfo != null && moneyInt > walletInfo.getDiamondNum()) {
            getMvpView().showStatus(R.string.exchange_gold_error_diamond_less);
            return;
        }

        getMvpView().showBalance(moneyInt);
    }

    @SuppressLint("CheckResult")
    public void exchangeGold(String password, String money) {
        // bindToLifecycle ties the request to the view's lifecycle.
        payModel.exchangeGold(Integer.parseInt(money), password)
            .compose(bindToLifecycle())
            .subscribe(walletInfo -> {
                this.walletInfo = walletInfo;
                // showWalletInfo2 runs first to close the progress dialog and clear the input,
                // then showWalletInfo redraws the new balances.
                getMvpView().showWalletInfo2(walletInfo);
                getMvpView().showWalletInfo(walletInfo);
            }, error -> {
                getMvpView().showToast(error.getMessage());
            });
    }

    private boolean isTenMultiple(long money) {
        // Zero and negative multiples also pass, e.g. 0 % 10 == 0.
        return money % 10 == 0;
    }
}

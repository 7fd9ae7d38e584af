/*
 * Screen where the user turns a diamond amount into gold through ExchangeGoldPresenter. Every edit
 * of the amount field goes to calculateGold, and its answer comes back through showMessage to fill
 * the preview and switch the confirm button. Confirm calls submitExchange; if the amount passes
 * its checks, the presenter calls showBalance, which opens PasswordDialogFragment. exchange(long,
 * String) then shows progress and sends the amount and password to exchangeGold. Success returns
 * through showWalletInfo2 then showWalletInfo, and failure through showToast; both close the
 * progress dialog.
 */
package com.minevo.doudou.ui.exchange.gold.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.wallet.view2.WalletView;
import com.minevo.doudou.ui.exchange.gold.presenter.ExchangeGoldPresenter;
import com.minevo.doudou.ui.widget.password.PasswordDialogFragment;
import com.minevo.doudou.utils.KeyboardUtils;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.utils.SharedPreferenceUtils;
import com.minevo.xchat_android_library.base.factory.BindPresenter;

import java.util.Locale;

@BindPresenter(ExchangeGoldPresenter.class)
public class ExchangeGoldActivity extends BaseMvpActivity<WalletView, ExchangeGoldPresenter>
        implements WalletView, TextWatcher, View.OnClickListener {

    @BindView(R.id.et_exchange_gold_diamond_amount) EditText inputEditText;
    @BindView(R.id.tv_exchange_gold_diamond_balance) TextView diamondBalanceTextView;
    @BindView(R.id.tv_exchange_gold_result) TextView resultTextView;
    @BindView(R.id.tv_exchange_gold_gold_balance) TextView goldBalanceTextView;
    @BindView(R.id.btn_exchange_gold_confirm) TextView confirmButton;
    @BindView(R.id.tv_exchange_gold_tips) TextView tipsView;

    @BindString(R.string.exchange_gold_loading) String loading;
    @BindString(R.string.exchange_gold_title) String titleContent;
    @BindString(R.string.exchange_gold_tips) String tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gold);
        ButterKnife.bind(this);
        initTitleBar(titleContent);
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so the tip uses the currently stored exchange rate; tips is a
        // format string that takes that rate as a double.
        tipsView.setText(String.format(Locale.getDefault(), tips, Double.valueOf(SharedPreferenceUtils.getExchangeRate())));
        // Balances arrive later through showWalletInfo, or are zeroed through showWalletError.
        getMvpPresenter().loadWalletInfo(false);
    }

    private void initListeners() {
        confirmButton.setOnClickListener(this);
        inputEditText.addTextChangedListener(this);
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        // Balances show one decimal in the device locale, e.g. 25 becomes 25.0, or 25,0 where a
        // comma is the decimal mark.
        diamondBalanceTextView.setText(String.format(Locale.getDefault(), "%.1f", Double.valueOf(walletInfo.diamondNum)));
        goldBalanceTextView.setText(String.format(Locale.getDefault(), "%.1f", Double.valueOf(walletInfo.goldNum)));
    }

    @Override
    public void showWalletInfo2(WalletInfo walletInfo) {
        // Success path: it closes the dialog opened in exchange, clears the amount and resets the
        // preview; the presenter calls showWalletInfo right after to redraw balances.
        getDialogManager().dismissDialog();
        toast(R.string.exchange_gold_success);
        inputEditText.setText("");
        resultTextView.setText("0");
    }

    @Override
    public void showStatus(int stringId) {
        toast(stringId);
    }

    @Override
    public void showWalletError(String error) {
        toast(error);
        // On a load failure, both balances read 0 rather than keeping older values.
        diamondBalanceTextView.setText("0");
        goldBalanceTextView.setText("0");
    }

    @Override
    public void showToast(String error) {
        // Failure path of exchangeGold, so it must close the progress dialog opened in exchange.
        getDialogManager().dismissDialog();
        toast(error);
    }

    @Override
    public void showMessage(String result) {
        // The presenter answers "0" for any invalid amount or one that is not a multiple of ten,
        // so e.g. "120" enables confirm while "125" disables it.
        confirmButton.setEnabled(!"0".equals(result));
        resultTextView.setText(result);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void afterTextChanged(Editable editable) {
        String input = inputEditText.getText().toString().trim();
        // An amount with a leading zero, such as "05", is rejected by emptying the field; setText
        // re-enters this watcher with an empty string, which previews as 0.
        if (!TextUtils.isEmpty(input) && ("0".equals(input) || input.startsWith("0"))) {
            inputEditText.setText("");
        }
        getMvpPresenter().calculateGold(input);
    }

    @Override
    public void onClick(View view) {
        // The raw text is sent as is; the presenter does its own empty, multiple-of-ten and
        // balance checks.
        String money = inputEditText.getText().toString();
        KeyboardUtils.hideSoftInput(this, this.inputEditText);
        getMvpPresenter().submitExchange(money);
    }

    @Override
    public void showBalance(long balance) {
        // Reached only after submitExchange's checks pass; the checked amount is handed to the
        // password dialog.
        PasswordDialogFragment passWordFragment = PasswordDialogFragment.newInstance(
                balance);
        passWordFragment.show(getSupportFragmentManager(), "PassWordFragment");
    }

    public void exchange(long yuanAmount, String passwordOriginal) {
        // The progress dialog opens before the request so that showWalletInfo2 or showToast can
        // dismiss it; the password goes through DESAndBase64 before reaching the presenter.
        getDialogManager().showProgressDialog(this, loading);
        String amount = String.valueOf(yuanAmount);
        String password = DESAndBase64(passwordOriginal);
        getMvpPresenter().exchangeGold(password, amount);
    }

}

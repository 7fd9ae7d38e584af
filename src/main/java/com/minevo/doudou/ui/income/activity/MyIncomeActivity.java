/*
 * Shows the signed-in user's diamond balance and sends the exchange and withdraw buttons to the
 * screens that apply to that user. Each click goes to the presenter, which hands the view id back
 * to onProgress. An exchange click is checked there against the cached user. A withdraw click
 * waits for the presenter's user-info request, then onComplete runs the canWithdraw checks before
 * opening WithdrawActivity. The balance reloads on every resume, and an agreement event from the
 * bus shows the review-pending dialog.
 */
package com.minevo.doudou.ui.income.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.callback.LoadCallback;
import com.minevo.doudou.ui.exchange.gold.activity.ExchangeGoldActivity;
import com.minevo.doudou.ui.income.presenter.IncomePresenter;
import com.minevo.doudou.ui.login.BinderPhoneActivity;
import com.minevo.doudou.ui.setting.ModifyPwdActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.withdraw.WithdrawActivity;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.initial.IInitialModel;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.withdraw.event.AgreeWithdrawAgreementEvent;
import com.minevo.xchat_android_library.base.factory.CreatePresenter;
import com.minevo.xchat_android_library.event.RxBus;
import com.minevo.xchat_android_library.utils.ClickUtil;
import com.minevo.xchat_android_library.utils.ToastUtil;

import io.reactivex.functions.Consumer;

import java.util.Locale;

@CreatePresenter(IncomePresenter.class)
public class MyIncomeActivity extends BaseMvpActivity<LoadCallback, IncomePresenter>
        implements LoadCallback, View.OnClickListener {

    @BindView(R.id.tv_my_income_diamond_balance)
    TextView diamondBalanceTextView;

    @BindView(R.id.btn_my_income_exchange_gold)
    SuperTextView exchangeGoldButton;

    @BindView(R.id.btn_my_income_withdraw)
    SuperTextView withdrawButton;

    @BindString(R.string.my_income)
    String titleContent;

    /**
     * Needs the bound views, so onCreate calls it only after ButterKnife.bind; the label and both
     * buttons share this activity as their click listener.
     */
    @SuppressLint("CheckResult")
    private void initViews() {
        diamondBalanceTextView.setOnClickListener(this);
        exchangeGoldButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);

        // bindToLifecycle ties the subscription to this activity, so each
        // AgreeWithdrawAgreementEvent posted while the screen is alive shows the review-pending
        // dialog.
        RxBus.getInstance()
                .toObservable(AgreeWithdrawAgreementEvent.class)
                .compose(bindToLifecycle())
                .subscribe((Consumer<AgreeWithdrawAgreementEvent>) event -> {
                    showReviewPendingDialog(MyIncomeActivity.this);
                });
    }

    @Override
    public void showWalletError(String error) {
        toast(error);
        // Resets the label to 0 so an earlier balance is not left on screen after a failed load.
        diamondBalanceTextView.setText("0");
    }

    /**
     * Receives the clicked view id back from the presenter; with no cached login user every action
     * stops here with a toast.
     */
    @Override
    public void onProgress(int view) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            ToastUtil.show("\u767b\u5f55\u72b6\u6001\u5f02\u5e38,\u8bf7\u91cd\u65b0\u767b\u5f55\u518d\u8bd5!");
            return;
        }
        switch (view) {
            case R.id.btn_my_income_exchange_gold:
                // Exchange needs both a bound phone and a payment password; without the password
                // it opens password setup, and without a phone it opens phone binding, so the
                // phone step always comes first.
                if (userInfo.isBindPhone() && userInfo.isBindPaymentPwd()) {
                    StatUtil.onEvent("my_coin_exchange_click", "\u6211\u7684\u6536\u76ca_\u5151\u6362\u7075\u77f3");
                    Intent intent = new Intent(this, ExchangeGoldActivity.class);
                    startActivity(intent);
                } else if (userInfo.isBindPhone()) {
                    ModifyPwdActivity.start(this, 3);
                } else {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                }
                break;
            case R.id.btn_my_income_withdraw:
                // Returns early when isFastClick reports a click inside the 1000 ms window,
                // keeping repeated taps from starting several checkWithdraw requests.
                if (ClickUtil.isFastClick(1000L)) {
                    return;
                }
                StatUtil.onEvent("my_gift_account_withdraw_click", "\u6211\u7684\u6536\u76ca_\u63d0\u73b0\u6309\u94ae");
                // Withdrawal goes on asynchronously: the presenter requests user info and then
                // calls onComplete.
                getMvpPresenter().checkWithdraw();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The diamond label and both buttons all land here. The label's id matches no case in
        // onProgress, so it falls to default and does nothing.
        getMvpPresenter().onActionClick(v.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        // Must follow setContentView so the views exist, and precede initTitleBar and initViews,
        // which use titleContent and the bound views.
        ButterKnife.bind(this);
        initTitleBar(titleContent);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the balance catches up after returning from the exchange or
        // withdraw screens this one opens.
        getMvpPresenter().loadWalletBalance();
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        Log.i("MyIncomeActivity", "setupUserWalletBalance: " + walletInfo);
        // Two decimals in the device locale, so a diamondNum of 12.5 shows as 12.50, or as 12,50
        // where the locale uses a decimal comma.
        diamondBalanceTextView.setText(String.format(Locale.getDefault(), "%.2f", walletInfo.diamondNum));
    }

    /**
     * Static and taking any BaseActivity so that canWithdraw can show it on whichever activity
     * called it.
     */
    private static void showReviewPendingDialog(final BaseActivity activity) {
        activity.getDialogManager().showOkDialog("",
                "\u8d44\u683c\u7533\u8bf7\u5df2\u63d0\u4ea4\uff0c\u5b98\u65b9\u5c06\u5c3d\u5feb\u5ba1\u6838\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85", true, null);
    }

    /**
     * Checks the withdraw prerequisites in order: cached login user, bound phone, payment
     * password, real-name certification, then agreement status. At the first one that fails it
     * opens the matching screen or message and returns false, so the user is sent to one step at a
     * time.
     */
    public static boolean canWithdraw(final BaseActivity activity) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            ToastUtil.show("\u767b\u5f55\u72b6\u6001\u5f02\u5e38,\u8bf7\u91cd\u65b0\u767b\u5f55\u518d\u8bd5!");
            return false;
        }
        if (!userInfo.isBindPhone()) {
            BinderPhoneActivity.start(activity, true);
            return false;
        }
        if (!userInfo.isBindPaymentPwd()) {
            ModifyPwdActivity.start(activity, 2, true);
            return false;
        }
        IInitialModel initInfo = InitialModel.get();
        // Certification is required only when the cached initial config turns it on; an
        // uncertified user is then sent to the real-name web page.
        if (initInfo.getCacheInitInfo().isCertify() && !userInfo.isCertified()) {
            CommonWebViewActivity.start(activity, UriProvider.getMengshengRealNamePage(), true);
            return false;
        }
        // 0: withdraw agreement not yet accepted, 1: application submitted and under review
        switch (userInfo.getWithdrawPrtl()) {
            // Status 2 and any code not listed allow withdrawal, because default shares its branch
            // with case 2.
            default:
            case 2:
                return true;
            case 0:
                WithdrawAgreementActivity.Companion.start(activity);
                return false;
            case 1:
                showReviewPendingDialog(activity);
                return false;
        }
    }

    @Override
    public void onComplete() {
        // Called by the presenter after the user-info request succeeds; the withdraw screen opens
        // only when every canWithdraw check passes.
        if (canWithdraw(this)) {
            Intent intent = new Intent(this, WithdrawActivity.class);
            startActivity(intent);
        }
    }
}

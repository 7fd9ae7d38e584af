/*
 * Wallet screen that shows the gold balance and sends taps to charging, income, bills and gold
 * giving. ButterKnife fills the views and strings in onCreate before the title bar and click
 * listeners are set up. The presenter's refresh is called on each resume. showWalletInfo and
 * showWalletError are the WalletView callbacks that update the balance and the give-gold row.
 */
package com.minevo.doudou.ui.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.bills.activities.TotalBillsActivity;
import com.minevo.doudou.pay.activity.ChargeActivity;
import com.minevo.doudou.pay.activity.GiveGoldActivity;
import com.minevo.doudou.ui.income.activity.MyIncomeActivity;
import com.minevo.doudou.ui.login.BinderPhoneActivity;
import com.minevo.doudou.ui.setting.ModifyPwdActivity;
import com.minevo.doudou.ui.wallet.presenter.MyWalletPresenter;
import com.minevo.doudou.ui.wallet.view.WalletView;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.base.factory.BindPresenter;

import java.util.Locale;

/**
 * 我的钱包
 */
@BindPresenter(MyWalletPresenter.class)
public class MyWalletActivity extends BaseMvpActivity<WalletView, MyWalletPresenter> implements WalletView, View.OnClickListener {

    /**
     * ButterKnife.bind in onCreate fills these fields; they are null before that call.
     */
    @BindView(R.id.tv_wallet_gold_num)
    TextView goldNumTextView;
    @BindView(R.id.iv_wanna_charge)
    ImageView wannaChargeButton;
    @BindView(R.id.rl_my_wallet_earnings)
    RelativeLayout earningsLayout;
    @BindString(R.string.my_wallet)
    String titleBarContent;
    @BindString(R.string.bill_title)
    String billTitle;
    @BindView(R.id.rl_give_gold)
    RelativeLayout rlGiveGold;
    private TitleBar titleBar;

    private void initViews() {
        goldNumTextView.setOnClickListener(this);
        wannaChargeButton.setOnClickListener(this);
        earningsLayout.setOnClickListener(this);
        rlGiveGold.setOnClickListener(this);
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        // Formats the balance with two decimals in the device locale, so 12.5 shows as 12.50, or
        // as 12,50 where the locale uses a comma.
        goldNumTextView.setText(String.format(Locale.getDefault(), "%.2f", walletInfo.goldNum));
        // The give-gold row appears only when the wallet info enables it.
        rlGiveGold.setVisibility(walletInfo.showGoldGiveMenu ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initTitleBar(String title) {
        titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setTitleColor(getResources().getColor(R.color.back_font));
            titleBar.setLeftImageResource(R.drawable.arrow_left);
            titleBar.setLeftClickListener(v -> finish());
        }
        titleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        // The text action on the right of the title bar opens the bill list.
        titleBar.addAction(new TitleBar.TextAction(billTitle) {

            @Override
            public void performAction(View view) {
                startActivity(new Intent(MyWalletActivity.this, TotalBillsActivity.class));
            }
        });
    }

    @Override
    public void showWalletError(String error) {
        toast(error);
        // On error the balance reads 0 and give-gold is hidden, so no earlier value stays on
        // screen.
        goldNumTextView.setText("0");
        rlGiveGold.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wanna_charge://充值
                ChargeActivity.start(context);
                break;
            case R.id.rl_my_wallet_earnings://收益
                startActivity(new Intent(MyWalletActivity.this, MyIncomeActivity.class));
                break;
            case R.id.rl_give_gold:
                // Uses the cached login user; if none is cached, the tap does nothing.
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                if (userInfo == null) {
                    return;
                }
                // The checks run in order: a bound phone first, then a payment password
                // (ModifyPwdActivity in mode 2), and only then does gold giving open.
                if (!userInfo.isBindPhone()) {
                    startActivity(new Intent(MyWalletActivity.this, BinderPhoneActivity.class));
                } else if (!userInfo.isBindPaymentPwd()) {
                    ModifyPwdActivity.start(this, 2);
                } else {
                    startActivity(new Intent(this, GiveGoldActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // Binding must come before initTitleBar and initViews, because both read the bound strings
        // and views.
        ButterKnife.bind(this);
        initTitleBar(titleBarContent);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*
          获取钱包最新信息
         */
        getMvpPresenter().refresh();
    }
}

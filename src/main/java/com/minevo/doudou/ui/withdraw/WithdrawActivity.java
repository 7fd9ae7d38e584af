/*
 * Shows the diamond balance, the bound Alipay account and a list of cash-out options, and submits
 * a withdrawal for the chosen option. On create it loads the user's withdraw info and the option
 * list. Tapping an option marks it selected and stores it in selectedItem. refreshButtonState then
 * picks between the working withdraw button and a second button that only explains why withdrawal
 * is blocked. requestWithdraw sends the option and password through WithdrawModel and updates the
 * balance from the response. Either bind area opens BinderAlipayActivity, whose RefreshInfo post
 * makes this screen reload its user info.
 */
package com.minevo.doudou.ui.withdraw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.ui.wallet.adapter.WithdrawJewelAdapter;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.pay.bean.NotRealNameYetException;
import com.minevo.xchat_android_core.withdraw.WithdrawModel;
import com.minevo.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.minevo.xchat_android_core.withdraw.bean.RefreshInfo;
import com.minevo.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.minevo.xchat_android_core.withdraw.bean.WithdrwaListInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity {

    private WithdrawJewelAdapter jewelAdapter;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private TextView diamondNumText;
    private FrameLayout bindLayout;
    private RelativeLayout boundLayout;
    private TextView alipayAccountText;
    private TextView alipayNameText;
    private View withdrawButton;
    private SuperTextView withdrawUnButton;
    /**
     * Starts as an empty WithdrawInfo so refreshButtonState and the click handlers have an object
     * before loadUserInfo returns; showUserInfo replaces it, and showExchangeResult updates its
     * balance.
     */
    private WithdrawInfo withdrawInfo = new WithdrawInfo();
    /**
     * The option last tapped in the list; null until the user picks one, and requestWithdraw reads
     * its cashProdId.
     */
    public WithdrwaListInfo selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        initTitleBar(getString(R.string.withdraw));
        findViews();
        bindClickListeners();
        initData();
        // Receives RefreshInfo until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadUserInfo() {
        // Bound to the activity lifecycle; a result replaces withdrawInfo through showUserInfo,
        // and a failure toasts its message.
        WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid()).compose(bindToLifecycle())
                .subscribe((withdrawInfo, throwable) -> {
                    if (throwable == null) {
                        showUserInfo(withdrawInfo);
                    } else {
                        toast(throwable.getMessage());
                    }
                });
    }

    private void loadWithdrawList() {
        WithdrawModel.get().getWithdrawList().compose(bindToLifecycle())
                .subscribe((withdrwaListInfos, throwable) -> {
                    if (throwable == null) {
                        setWithdrawList(withdrwaListInfos);
                    } else {
                        toast("获取提现列表失败");
                    }
                });
    }

    private void findViews() {
        diamondNumText = findViewById(R.id.tv_diamondNums);
        bindLayout = findViewById(R.id.rly_binder);
        boundLayout = findViewById(R.id.rly_binder_succeed);
        alipayAccountText = findViewById(R.id.tv_user_zhifubao);
        alipayNameText = findViewById(R.id.tv_user_zhifubao_name);
        recyclerView = findViewById(com.tiantian.seekdreams.R.id.recyclerView);
        withdrawButton = findViewById(R.id.btn_withdraw);
        withdrawUnButton = findViewById(R.id.btn_withdraw_un);
    }

    private void bindClickListeners() {

        // Both the unbound and bound areas open BinderAlipayActivity with the current withdrawInfo
        // under the "withdrawInfo" key its initData reads, so an existing account is prefilled.
        bindLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("withdrawInfo", withdrawInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        boundLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("withdrawInfo", withdrawInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        withdrawUnButton.setOnClickListener(v -> {

            // This button only gives feedback, naming the missing selection, the short balance or
            // the missing binding; when none applies it does nothing.
            if (withdrawInfo != null && withdrawInfo.isBindAlipay) {
                if (selectedItem == null) {
                    toast("请选择提现金额");
                } else if (withdrawInfo.diamondNum < selectedItem.diamondNum) {
                    toast("余额不足");
                }
            } else {
                toast("未绑定支付宝账号");
            }
        });

    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        jewelAdapter = new WithdrawJewelAdapter();
        jewelAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<WithdrwaListInfo> data = jewelAdapter.getData();

            // Guards against a click arriving before the list has loaded.
            if (CollectionUtils.isEmpty(data)) return;

            // Clears every other option's flag so at most one is drawn selected.
            for (int i = 0, j = data.size(); i < j; i++) {
                data.get(i).isSelected = (position == i);
            }
            jewelAdapter.notifyDataSetChanged();
            selectedItem = data.get(position);

            // The listener is attached only once refreshButtonState has applied, and is replaced
            // on each later tap; it reads selectedItem when clicked, so it uses the latest choice.
            if (refreshButtonState()) {
                withdrawButton.setOnClickListener(v -> {

                    // An account that is empty or the literal text "null" counts as unbound, the
                    // same test showUserInfo uses.
                    if (withdrawInfo == null || TextUtils.isEmpty(withdrawInfo.alipayAccount) || withdrawInfo.alipayAccount.equals("null")) {
                        toast("请先绑定支付宝帐号");
                    } else {
                        getDialogManager().showOkCancelDialog("您将要提现" + selectedItem.getCashProdName(), true, new WithdrawDialogListener(this));
                    }

                });
            }
        });
        recyclerView.setAdapter(jewelAdapter);

        loadUserInfo();
        loadWithdrawList();
    }

    /**
     * Returns false and leaves the buttons untouched when isNotBoundPhone is set or nothing is
     * selected. Otherwise it shows the working button when the balance covers the option; a
     * balance of 100 against an option costing 150 shows withdrawUnButton instead.
     */
    private boolean refreshButtonState() {
        if (!withdrawInfo.isNotBoundPhone && selectedItem != null) {
            if (withdrawInfo.diamondNum >= selectedItem.diamondNum) {
                withdrawUnButton.setVisibility(View.GONE);
                withdrawButton.setVisibility(View.VISIBLE);
            } else {
                withdrawUnButton.setVisibility(View.VISIBLE);
                withdrawButton.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    @Override
    public void initTitleBar(String title) {
        titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setTitleColor(getResources().getColor(R.color.black));
            titleBar.setSubTitleColor(getResources().getColor(R.color.text_1A1A1A));
            titleBar.setLeftImageResource(R.drawable.arrow_left);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // Adds a title bar text action that opens the withdrawal rules page under the IM server
        // URL.
        titleBar.setActionTextColor(getResources().getColor(R.color.text_1A1A1A));
        titleBar.addAction(new TitleBar.TextAction("提现规则") {
            @Override
            public void performAction(View view) {
                CommonWebViewActivity.start(context, UriProvider.IM_SERVER_URL + "/seekdreams/modules/rules/withdraw.html");
            }
        });

    }

    public void setWithdrawList(List<WithdrwaListInfo> list) {
        // A null or empty list leaves whatever the adapter already shows.
        if (list != null && list.size() > 0) {
            jewelAdapter.setNewData(list);
        }
    }

    @SuppressLint("CheckResult")
    public void requestWithdraw(String password) {
        // selectedItem must be set before this runs; the password is passed through DESAndBase64
        // before it is sent.
        WithdrawModel.get().requestExchange(AuthModel.get().getCurrentUid(), selectedItem.cashProdId, DESAndBase64(password))
                .compose(bindToLifecycle())
                .subscribe((info, err) -> {
                    if (err == null) {
                        showExchangeResult(info);
                    } else if (err instanceof NotRealNameYetException) {
                        // A NotRealNameYetException asks the user to complete identity
                        // certification instead of toasting an error.
                        getDialogManager().showConfirm(getString(R.string.tips_need_to_certification), getString(R.string.go_to_certification), new WithdrawRealNameListener(this));
                    } else {
                        err.printStackTrace();
                        toast(err.getMessage());
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshInfo info) {
        loadUserInfo();
    }

    public void showUserInfo(WithdrawInfo withdrawInfo) {
        if (withdrawInfo != null) {
            this.withdrawInfo = withdrawInfo;
            // Shows the bind prompt or the bound account depending on whether an account is
            // present.
            if (TextUtils.isEmpty(withdrawInfo.alipayAccount) || withdrawInfo.alipayAccount.equals("null")) {
                bindLayout.setVisibility(View.VISIBLE);
                boundLayout.setVisibility(View.GONE);
            } else {
                bindLayout.setVisibility(View.GONE);
                boundLayout.setVisibility(View.VISIBLE);
                alipayAccountText.setText(withdrawInfo.alipayAccount);
                alipayNameText.setText(withdrawInfo.alipayAccountName);
            }
            // Re-checks any selection made before this load against the newly loaded balance and
            // binding state.
            refreshButtonState();
            diamondNumText.setText(String.valueOf(withdrawInfo.diamondNum));
        }

    }

    public void showExchangeResult(ExchangerInfo info) {
        if (info != null) {
            // Only the balance is taken from the exchange result; the buttons are re-checked
            // because the new balance may no longer cover the selected option.
            withdrawInfo.diamondNum = info.diamondNum;
            diamondNumText.setText(String.valueOf(withdrawInfo.diamondNum));
            toast("提现成功");
            refreshButtonState();
        }
    }

}

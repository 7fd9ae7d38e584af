/*
 * Recharge screen that loads charge options through ChargePresenter, tracks the highlighted option
 * in selectedCharge, and asks the presenter to go on when an item is tapped. When
 * hideRechargeLoading is called, it offers two payment buttons, each starting PaymentActivity with
 * the selected product id, and onActivityResult reports the payment outcome. The gold label is
 * refreshed by presenter callbacks and by UpdateWalletInfoEvent; the activity is registered on
 * EventBus from onCreate until onDestroy.
 */
package com.minevo.doudou.pay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.pay.adapter.ChargeAdapter;
import com.minevo.doudou.pay.presenter.ChargePresenter;
import com.minevo.doudou.ui.setting.ModifyPwdActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.widget.PopupButton;
import com.minevo.doudou.wallet.view.ChargeView;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.pay.PaymentActivity;
import com.minevo.xchat_android_core.pay.bean.ChargeBean;
import com.minevo.xchat_android_core.pay.bean.PaymentResult;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.minevo.xchat_android_core.room.box.GoldBoxHelper;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.net.NetworkUtil;
import com.minevo.xchat_android_library.base.factory.BindPresenter;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindPresenter(ChargePresenter.class)
public class ChargeActivity extends BaseMvpActivity<ChargeView, ChargePresenter>
        implements ChargeView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_gold)
    TextView mTv_gold;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    private ChargeAdapter adapter;
    /**
     * The option the payment buttons charge for. It is set to the item whose money is 48 on load
     * and replaced on each tap; it stays null until one of those happens, and hideRechargeLoading
     * does nothing while it is null.
     */
    private ChargeBean selectedCharge;

    private void initViews() {
        ivBack.setOnClickListener(view1 -> finish());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ChargeAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            List<ChargeBean> chargeBeans = adapter.getData();
            if (CollectionUtils.isEmpty(chargeBeans)) {
                return;
            }
            selectedCharge = chargeBeans.get(position);
            int size = chargeBeans.size();
            // Clears every other item's flag so only the tapped row shows as selected;
            // notifyDataSetChanged then redraws all rows.
            for (int i = 0; i < size; i++) {
                chargeBeans.get(i).isSelected = (position == i);
            }
            adapter.notifyDataSetChanged();
            ((ChargePresenter) getMvpPresenter()).showPayResult();
            StatUtil.onEvent("recharge_buy", "充值页_点击购买");
        });
        // This title bar action opens the tarot web page and shows only an icon, because getText
        // returns null.
        if (GoldBoxHelper.isShowTarot()) {
            mTitleBar.addAction(new TitleBar.Action() {

                @Override
                public void performAction(View view) {
                    CommonWebViewActivity.start(ChargeActivity.this.context, UriProvider.getTarotUrl());
                }

                @Override
                public int getDrawable() {
                    return R.drawable.ic_charge_tarot;
                }

                @Override
                public String getText() {
                    return null;
                }
            });
        }
    }

    @Override
    public void showChargeList(List<ChargeBean> chargeList) {
        // Defaults the selection to the item whose money equals 48. For example, with 6, 48 and 98
        // the second row is marked; with no such item no row is marked and selectedCharge keeps
        // its earlier value.
        if (chargeList != null && chargeList.size() > 0) {
            for (int i = 0; i < chargeList.size(); i++) {
                ChargeBean bean = chargeList.get(i);
                bean.isSelected = (bean.getMoney() == 48);
                if (48 == bean.getMoney()) {
                    selectedCharge = bean;
                }
            }
            adapter.setNewData(chargeList);

            mRecyclerView.setVisibility(View.VISIBLE);
            hideStatus();
        } else {
            // A null or empty list shows the no-data state and leaves the adapter untouched.
            showNoData();
        }
    }

    @SuppressLint("CheckResult")
    public void loadData() {
        // When offline, the list is hidden and the network error state is shown without calling
        // the presenter.
        if (!NetworkUtil.isNetAvailable(this)) {
            showNetworkErr();
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        showLoading();
        getMvpPresenter().loadChargeList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 carries a PaymentResult under key_pay_result. Code 10108 offers a
        // certification page, and any other code is shown as a toast with its message.
        if (requestCode == 1000 && data != null && data.getExtras() != null) {
            PaymentResult result = (PaymentResult) data.getParcelableExtra("key_pay_result");
            if (result != null) {
                if (Objects.equals(result.getCode(), "10108")) {
                    getDialogManager().showConfirmDialog(getString(R.string.tips_need_to_certification),
                            getString(R.string.go_to_certification), new ConfirmDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    CommonWebViewActivity.start(ChargeActivity.this,
                                            UriProvider.getMengshengRealNamePage());
                                }
                            });
                } else {
                    toast(result.getMsg());
                }
            }
        }
        // Request code 200 with RESULT_OK opens ModifyPwdActivity with the value 3.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            ModifyPwdActivity.start(this, 3);
        }
    }

    @Override
    @SuppressLint("StringFormatMatches")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy; without this call UpdateWalletInfoEvent never
        // reaches onWalletInfoUpdate.
        EventBus.getDefault().register(this);
        initViews();
        loadData();
        StatUtil.onEvent("recharge", "进入充值页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onReloadDate() {
        loadData();
        // Reloading retries the charge list and also refreshes the cached user info.
        getMvpPresenter().loadCachedUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cached user info each time the screen returns to the front, for example
        // after PaymentActivity closes.
        getMvpPresenter().loadCachedUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        // Reads the balance from PayModel, not from the event; with no wallet info the label keeps
        // its current text.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            mTv_gold.setText(getString(R.string.charge_gold, String.valueOf(walletInfo.getGoldNum())));
        }
    }

    @Override
    public void showRechargeError(String error) {
        toast(error);
        // A failed charge list load shows the error as a toast and switches to the reload state.
        showReload();
    }


    @Override
    public void hideRechargeLoading() {
        if (selectedCharge == null) {
            return;
        }
        // Each button passes its own channel code and the selected product id, converted to a
        // string.
        PopupButton webChatButton = new PopupButton(getString(R.string.charge_webchat), () ->
                PaymentActivity.start(this, "wx", String.valueOf(selectedCharge.chargeProdId)));
        PopupButton alipayButton = new PopupButton(getString(R.string.charge_alipay), () ->
                PaymentActivity.start(this, "alipay", String.valueOf(selectedCharge.chargeProdId)));
        List<PopupButton> buttons = new ArrayList<>();
        buttons.add(webChatButton);
        buttons.add(alipayButton);
        getDialogManager().showButtonListDialog(buttons, getString(R.string.cancel), false);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ChargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showUserInfo(UserInfo targetUserInfo) {
    }

    @Override
    public void showWalletError(String error) {
        toast(error);
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        Log.i("ChargeActivity", "setupUserWalletBalance: " + walletInfo.goldNum);
        // Double.toString shows the raw number, so a balance of 120 appears as 120.0.
        mTv_gold.setText(Double.toString(walletInfo.goldNum));
    }
}

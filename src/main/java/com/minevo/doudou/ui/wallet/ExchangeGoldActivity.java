/*
 * Sets up a screen with its layout and title, asks PayModel for the current wallet info, and
 * reports exchange results through EventBus events handled on the main thread. Either result
 * dismisses the dialog from getDialogManager before showing a toast.
 */
package com.minevo.doudou.ui.wallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeGoldActivity extends BaseActivity {

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gold);
        initTitleBar("灵石兑换");
        PayModel.get().getCurrentWalletInfo();
        initViews();
        initData();
    }


    private void initViews() {

    }

    private void initData() {


    }

    /**
     * EventBus matches subscribers by parameter type, so this runs for every posted WalletInfo
     * while the activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeGold(WalletInfo walletInfo) {
        getDialogManager().dismissDialog();
        toast("兑换成功");
    }

    /**
     * In the same way, this receives any posted String event and shows that text as the error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeGoldFail(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }

}

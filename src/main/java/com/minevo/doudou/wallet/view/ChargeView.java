/*
 * Extends WalletView with callbacks for showing user info and a charge list, reporting a recharge
 * error, and hiding the recharge loading state.
 */
package com.minevo.doudou.wallet.view;

import com.minevo.xchat_android_core.pay.bean.ChargeBean;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import java.util.List;

public interface ChargeView extends WalletView {

    void showUserInfo(UserInfo userInfo);

    void showChargeList(List<ChargeBean> chargeList);

    void showRechargeError(String error);

    void hideRechargeLoading();
}

/*
 * Presenter for the recharge screen, built on the wallet presenter. It fetches the list of charge
 * options from PayModel on an IO thread and hands it to the ChargeView on the main thread. It also
 * shows cached login user info before refreshing the balance from the server, and hides the
 * recharge loading state in showPayResult.
 */
package com.minevo.doudou.pay.presenter;

import android.annotation.SuppressLint;

import com.minevo.doudou.wallet.view.ChargeView;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 充值presenter
 */

public class ChargePresenter extends PayPresenter<ChargeView> {

	public ChargePresenter() {
		payModel = PayModel.get();
	}

	@SuppressLint("CheckResult")
	public void loadChargeList() {
		// A null list or a failed request is reported to the view as an error.
		payModel.getChargeList(1)
			.compose(bindToLifecycle())
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(chargeBeans -> {
				if (chargeBeans != null) {
					getMvpView().showChargeList(chargeBeans);
				} else {
					getMvpView().showRechargeError("请求数据为空");
				}
			}, throwable -> getMvpView().showRechargeError(throwable.getMessage()));
	}


	/**
	 * 加载缓存的用户信息，并刷新钱包信息
	 */
	public void loadCachedUserInfo() {
		// Cached info is shown at once when present. The wallet refresh below runs either way, so
		// the balance still updates when nothing is cached.
		UserInfo loginUserInfo = UserModel.get().getCacheLoginUserInfo();
		if (loginUserInfo != null) {
			getMvpView().showUserInfo(loginUserInfo);
		}

		// 根据服务器数据更新余额
		loadWalletInfo(false);
	}

	/**
	 * Only clears the loading state; the wallet is not reloaded here.
	 */
	public void showPayResult() {
		getMvpView().hideRechargeLoading();
	}
}

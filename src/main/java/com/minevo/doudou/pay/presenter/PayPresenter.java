/*
 * Base presenter for wallet screens. loadWalletInfo fetches wallet data from PayModel on an IO
 * thread, delivers it on the main thread, and ties the request to the view's lifecycle through
 * bindToLifecycle.
 */
package com.minevo.doudou.pay.presenter;

import android.annotation.SuppressLint;

import com.minevo.doudou.wallet.view.WalletView;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_library.base.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PayPresenter<T extends WalletView> extends MvpPresenter<T> {
	protected PayModel payModel;

	/**
	 * Holds the last wallet received by loadWalletInfo; it stays null until the first successful
	 * load.
	 */
	protected WalletInfo walletInfo;

	public PayPresenter() {
		payModel = PayModel.get();
	}

	@SuppressLint("CheckResult")
	public void loadWalletInfo(boolean loadCharge) {
		payModel.getWalletInfo()
			.compose(bindToLifecycle())
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(walletInfo -> {
				// A non-null result is kept in this presenter, stored as PayModel's current
				// wallet, and then shown. A null result and a failed request both reach
				// showWalletError with the same message.
				if (walletInfo != null) {
					this.walletInfo = walletInfo;
					PayModel.get().setCurrentWalletInfo(walletInfo);
					getMvpView().showWalletInfo(walletInfo);
				} else {
					getMvpView().showWalletError("请求错误");
				}
			}, throwable -> getMvpView().showWalletError("请求错误"));
	}

}

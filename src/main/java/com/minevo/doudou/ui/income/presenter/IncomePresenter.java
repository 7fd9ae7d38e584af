/*
 * Drives the income screen through its LoadCallback view: it passes clicks back for the view to
 * handle, loads the wallet balance, and requests user info before the withdraw checks run.
 */
package com.minevo.doudou.ui.income.presenter;

import android.annotation.SuppressLint;

import com.minevo.doudou.callback.LoadCallback;
import com.minevo.doudou.pay.presenter.PayPresenter;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_library.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class IncomePresenter extends PayPresenter<LoadCallback> {

    public void onActionClick(int view) {
        // Only sends the id back to onProgress; the view decides what each click does.
        getMvpView().onProgress(view);
    }

    @SuppressLint("CheckResult")
    public void loadWalletBalance() {
        // Runs the fetch on the io scheduler and delivers on the main thread because both
        // callbacks update views; a null wallet and an error both end in showWalletError.
        payModel.getMyLocalWalletInfo()
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        walletInfo -> {
                            if (walletInfo != null) {
                                getMvpView().showWalletInfo(walletInfo);
                            } else {
                                getMvpView().showWalletError("\u8bf7\u6c42\u9519\u8bef");
                            }
                        },
                        e -> getMvpView().showWalletError(e.getMessage()));
    }

    @SuppressLint("CheckResult")
    public void checkWithdraw() {
        // On success the view's onComplete runs the withdraw checks; a failure only shows the
        // error's message as a toast.
        UserModel.get().getUserInfo(AuthModel.get().getCurrentUid(), true)
                .compose(bindToLifecycle())
                .subscribe(userInfo -> {
                    getMvpView().onComplete();
                }, e -> ToastUtil.show(e.getMessage()));
    }
}

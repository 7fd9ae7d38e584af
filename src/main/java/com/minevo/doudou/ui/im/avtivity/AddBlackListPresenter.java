/*
 * Presenter that asks BlackListManager to add or remove an account and reports only whether the
 * call succeeded. An add result goes to the view's setLoadMoreEnabled and a removal result to
 * setRefreshing, each true when no throwable arrived.
 */
package com.minevo.doudou.ui.im.avtivity;

import com.minevo.xchat_android_library.base.MvpPresenter;

public class AddBlackListPresenter extends MvpPresenter<com.minevo.doudou.ui.im.avtivity.BlackListActionView> {
    private BlackListManager blackListModel;

    public AddBlackListPresenter() {
        this.blackListModel = BlackListManager.getInstance();
    }

    void addToBlackList(String account) {
        blackListModel.addToBlackList2(account)
                .subscribe((data, throwable) -> {
                    boolean result = throwable == null;
                    getMvpView().setLoadMoreEnabled(result);
                });
    }

    void removeFromBlackList(String account) {
        blackListModel.removeFromBlackList2(account)
                .subscribe((data, throwable) -> {
                    boolean result = throwable == null;
                    getMvpView().setRefreshing(result);
                });
    }


}

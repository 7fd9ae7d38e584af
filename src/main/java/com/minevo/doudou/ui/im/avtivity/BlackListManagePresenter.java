/*
 * Presenter that loads the block-listed users through BlackListManager and passes the outcome to
 * the view: onLoadFailed with the throwable if one arrived, otherwise onBlackListLoaded with the
 * list.
 */
package com.minevo.doudou.ui.im.avtivity;

import com.minevo.xchat_android_library.base.MvpPresenter;

public class BlackListManagePresenter extends MvpPresenter<BlackListView> {

    private BlackListManager blackListModel;

    public BlackListManagePresenter() {
        this.blackListModel = BlackListManager.getInstance();
    }

    void loadBlackList() {
        blackListModel.loadBlackListUsers()
                .subscribe((data, throwable) -> {
                    if (throwable != null) {
                        getMvpView().onLoadFailed(throwable);
                    } else {
                        getMvpView().onBlackListLoaded(data);
                    }
                });
    }
}

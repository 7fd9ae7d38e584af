/*
 * Requests a user's gift wall and hands the list to the attached view. The request is bound to the
 * presenter's DESTROY event.
 */
package com.minevo.doudou.user.presenter;

import com.minevo.doudou.base.BaseMvpPresenter;
import com.minevo.doudou.user.view.GiftWallView;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.GiftWallInfo;
import com.minevo.xchat_android_library.base.PresenterEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class UserInfoFragmentPresenter extends BaseMvpPresenter<GiftWallView> {

    public void loadGiftWall(long uid) {
        UserModel.get().requestUserGiftWall(uid, 2)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<List<GiftWallInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<GiftWallInfo> giftWallInfos) {
                        getMvpView().showGiftWall(giftWallInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view gets null instead of a list, and only while a view
                        // is still attached, so showGiftWall must accept null.
                        if (getMvpView() != null) {
                            getMvpView().showGiftWall(null);
                        }
                    }
                });

    }
}

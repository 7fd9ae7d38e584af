/*
 * Loads the half-hour ranking for the room the user is currently in and gives the view both the
 * list and the user's own entry. Nothing is requested when no current room is set. The request is
 * bound to DESTROY_VIEW, and both incomplete data and errors end in the view's no-data state.
 */
package com.minevo.doudou.avroom.presenter;

import com.minevo.doudou.avroom.view.RoomRankHalfHourView;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;
import com.minevo.xchat_android_core.room.model.RoomRankModel;
import com.minevo.xchat_android_library.base.MvpPresenter;
import com.minevo.xchat_android_library.base.PresenterEvent;
import com.minevo.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class RoomRankHalfHourPresenter extends MvpPresenter<RoomRankHalfHourView> {


    /**
     * 加载半小时榜
     */
    public void loadHalfHourRank() {
        // Reads the shared current room; if it is null the method returns without requesting
        // anything or notifying the view.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            RoomRankModel.get().getRoomRankHalfHourList(roomInfo.getUid())
                    .compose(bindUntilEvent(PresenterEvent.DESTROY_VIEW))
                    .subscribe(new SingleObserver<RoomRankHalfHourDataInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(RoomRankHalfHourDataInfo roomRankHalfHourDataInfo) {
                            if (getMvpView() == null) return;
                            // Both the list and the user's own entry must be non-null to show
                            // ranks; either one missing shows no data. An empty but non-null list
                            // still goes to showRankData.
                            if (roomRankHalfHourDataInfo != null && roomRankHalfHourDataInfo.getRankVoList() != null && roomRankHalfHourDataInfo.getMe() != null) {
                                showRankData(roomRankHalfHourDataInfo.getRankVoList(), roomRankHalfHourDataInfo.getMe());
                            } else {
                                getMvpView().showNoData();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getMvpView() != null)
                                getMvpView().showNoData();
                            // The toast is shown even when the view is already detached.
                            ToastUtil.show(e.getMessage());
                        }
                    });
        }
    }

    /**
     * Reached only after the null-view check in onSuccess; it shows the user's own rank before the
     * list.
     */
    private void showRankData(List<RoomRankItem> rankList, RoomRankItem me) {
        getMvpView().showMyRank(me);
        getMvpView().showRankList(rankList);
    }
}

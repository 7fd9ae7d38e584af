/*
 * Loads one of two room rankings, charm or contribution, for a given ranking type and passes the
 * ranked items to the view. loadRanking picks the source. Both loaders need a current room, unwrap
 * the response with RxHelper.handleBeanData, bind to DESTROY_VIEW, and fall back to the no-data
 * state on empty results or errors; errors are also shown as a toast. Both paths end in
 * showRankings.
 */
package com.minevo.doudou.avroom.presenter;

import com.minevo.doudou.avroom.view.RoomRankRoomInsideDataView;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;
import com.minevo.xchat_android_core.room.model.RoomCharmModel;
import com.minevo.xchat_android_core.room.model.RoomContributeListModel;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.base.MvpPresenter;
import com.minevo.xchat_android_library.base.PresenterEvent;
import com.minevo.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class RoomRankRoomInsideDataPresenter extends MvpPresenter<RoomRankRoomInsideDataView> {


    /**
     * 加载魅力值榜或贡献榜
     *
     * @param isCharmRanking 是否为魅力值榜
     * @param currentType    榜单类型
     */
    public void loadRanking(boolean isCharmRanking, String currentType) {
        // For example, loadRanking(true, type) queries the charm list for the current room, while
        // loadRanking(false, type) queries the contribution ranking.
        if (isCharmRanking) {
            loadCharmRanking(currentType);
        } else {
            loadRoomRanking(currentType);
        }
    }


    /**
     * 贡献值榜
     */
    private void loadRoomRanking(String currentType) {
        // A missing current room skips the request entirely; when a room is present, the query is
        // passed the value 1 and the given type.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            RoomContributeListModel.get().getSingleRoomRanking(1, currentType)
                    .compose(RxHelper.handleBeanData())
                    .compose(bindUntilEvent(PresenterEvent.DESTROY_VIEW))
                    .subscribe(new SingleObserver<RoomContributeDataInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(RoomContributeDataInfo roomContributeDataInfo) {
                            if (getMvpView() == null) return;
                            // Data counts as present only when the rankings list exists and holds
                            // at least one item; a null wrapper, a null list or an empty list all
                            // show no data.
                            if (roomContributeDataInfo != null && roomContributeDataInfo.getRankings() != null && roomContributeDataInfo.getRankings().size() > 0) {
                                showRankings(roomContributeDataInfo.getRankings());
                            } else {
                                getMvpView().showNoData();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getMvpView() != null)
                                getMvpView().showNoData();
                            ToastUtil.show(e.getMessage());
                        }
                    });
        }
    }

    /**
     * 现场魅力值
     */
    private void loadCharmRanking(String currentType) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            // Passes the room uid as a string, together with the fixed arguments 1 and 10 and the
            // ranking type.
            RoomCharmModel.get().getRoomCharmList(String.valueOf(roomInfo.getUid()), 1, 10, currentType)
                    .compose(RxHelper.handleBeanData())
                    .compose(bindUntilEvent(PresenterEvent.DESTROY_VIEW))
                    .subscribe(new SingleObserver<RoomContributeDataInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(RoomContributeDataInfo roomContributeDataInfo) {
                            // Unlike the contribution path, there is no early null-view return
                            // here; showRankings and the no-data branch each check the view
                            // themselves.
                            if (roomContributeDataInfo != null && roomContributeDataInfo.getRankings() != null && roomContributeDataInfo.getRankings().size() > 0) {
                                showRankings(roomContributeDataInfo.getRankings());
                            } else {
                                if (getMvpView() != null)
                                    getMvpView().showNoData();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getMvpView() != null)
                                getMvpView().showNoData();
                            ToastUtil.show(e.getMessage());
                        }
                    });
        }
    }

    /**
     * Shared by both loaders; its own null check lets callers pass results without checking the
     * view first.
     */
    private void showRankings(ArrayList<RoomRankItem> rankings) {
        if (getMvpView() == null) return;
        getMvpView().showRankList(rankings);
    }
}

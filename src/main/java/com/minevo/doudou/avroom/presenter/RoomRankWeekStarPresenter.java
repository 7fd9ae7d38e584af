/*
 * Loads the week-star rankings for the current user and splits them by position into three
 * parallel maps: gift info, rank list and the user's own entry. The view receives the three maps
 * in that order. The request is bound to DESTROY, and an empty or null result or an error leads to
 * the no-data state.
 */
package com.minevo.doudou.avroom.presenter;

import android.util.SparseArray;

import com.minevo.doudou.avroom.view.RoomRankWeekStarView;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;
import com.minevo.xchat_android_core.room.bean.RoomRankWeekStarDataInfo;
import com.minevo.xchat_android_core.room.bean.RoomRankWeekStarGiftInfo;
import com.minevo.xchat_android_core.room.model.RoomRankModel;
import com.minevo.xchat_android_library.base.MvpPresenter;
import com.minevo.xchat_android_library.base.PresenterEvent;
import com.minevo.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class RoomRankWeekStarPresenter extends MvpPresenter<RoomRankWeekStarView> {


    /**
     * 加载周星榜
     */
    public void loadWeekStarRank() {
        // Rankings are requested by the logged-in user's uid, not by a room.
        RoomRankModel.get().getRoomRankWeekStarList(AuthModel.get().getCurrentUid())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<List<RoomRankWeekStarDataInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<RoomRankWeekStarDataInfo> roomRankWeekStarDataInfos) {
                        if (roomRankWeekStarDataInfos != null && roomRankWeekStarDataInfos.size() > 0) {
                            showWeekStarData(roomRankWeekStarDataInfos);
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

    private void showWeekStarData(List<RoomRankWeekStarDataInfo> roomRankWeekStarDataInfos) {
        // All three maps are keyed by the index in the response list, so entry i of each describes
        // the same week-star group. A null element at index i leaves that key absent from all
        // three maps.
        SparseArray<RoomRankWeekStarGiftInfo> giftInfoMap = new SparseArray<>();
        SparseArray<List<RoomRankItem>> rankingsMap = new SparseArray<>();
        SparseArray<RoomRankItem> meMap = new SparseArray<>();
        for (int i = 0; i < roomRankWeekStarDataInfos.size(); i++) {
            RoomRankWeekStarDataInfo roomRankWeekStarDataInfo = roomRankWeekStarDataInfos.get(i);
            if (roomRankWeekStarDataInfo != null) {
                // append is used because keys arrive in increasing order; a null gift, rank list
                // or own entry is stored as it is.
                giftInfoMap.append(i, roomRankWeekStarDataInfo.getGift());
                rankingsMap.append(i, roomRankWeekStarDataInfo.getWeekStarRankList());
                meMap.append(i, roomRankWeekStarDataInfo.getMe());
            }
        }
        getMvpView().showGiftInfo(giftInfoMap);
        getMvpView().showRankLists(rankingsMap);
        getMvpView().showMyRanks(meMap);
    }
}

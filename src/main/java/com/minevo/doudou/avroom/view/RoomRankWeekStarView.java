/*
 * Delivers the week star gifts, their rank lists and the viewer's own entries in parallel
 * SparseArrays. The same gift index keys all three, so a gift's list and own entry are looked up
 * by that gift's index.
 */
package com.minevo.doudou.avroom.view;

import android.util.SparseArray;

import com.minevo.xchat_android_core.room.bean.RoomRankItem;
import com.minevo.xchat_android_core.room.bean.RoomRankWeekStarGiftInfo;
import com.minevo.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * View of the week star rank (RoomRankWeekStarFragment), driven by RoomRankWeekStarPresenter.
 * Every map is keyed by the index of the week star gift.
 */
public interface RoomRankWeekStarView extends MvpView {

    void showWeekStarGifts(SparseArray<RoomRankWeekStarGiftInfo> giftInfo);

    /**
     * Each value is the full rank list of the gift at that key.
     */
    void showRankLists(SparseArray<List<RoomRankItem>> rankItemsList);

    /**
     * The viewer's entry for each gift, under the same key as the gift and its list.
     */
    void showMineRankItems(SparseArray<RoomRankItem> rankItems);

    void showEmptyRank();

    /** The fragment's "no data" state (BaseMvpFragment.showNoData). */
    void showNoData();

    /**
     * The presenter's names go to the fragment's methods with the arrays unchanged.
     */
    default void showGiftInfo(SparseArray<RoomRankWeekStarGiftInfo> giftInfo) {
        showWeekStarGifts(giftInfo);
    }

    default void showMyRanks(SparseArray<RoomRankItem> rankItems) {
        showMineRankItems(rankItems);
    }
}

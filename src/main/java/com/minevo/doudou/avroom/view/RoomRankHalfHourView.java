/*
 * Connects the half-hour rank presenter to the fragment's rank list, its own-rank row and its
 * empty states.
 */
package com.minevo.doudou.avroom.view;

import com.minevo.xchat_android_core.room.bean.RoomRankItem;
import com.minevo.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * View of the half-hour room rank (RoomRankHalfHourFragment), driven by RoomRankHalfHourPresenter.
 */
public interface RoomRankHalfHourView extends MvpView {

    /** Shows the current room's own rank row; null clears it. */
    void showMineRank(RoomRankItem item);

    /**
     * One call carries the full list for display.
     */
    void showRankList(List<RoomRankItem> data);

    void clearRankings();

    /** The fragment's "no data" state (BaseMvpFragment.showNoData). */
    void showNoData();

    /**
     * The presenter's name for the own-rank row, forwarded with the item unchanged, null included.
     */
    default void showMyRank(RoomRankItem me) {
        showMineRank(me);
    }
}

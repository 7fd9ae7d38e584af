/*
 * Delivers one in-room rank list, or its empty state, to the rank fragment.
 */
package com.minevo.doudou.avroom.view;

import com.minevo.xchat_android_core.room.bean.RoomRankItem;
import com.minevo.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * View of one in-room contribution/charm rank list (RoomRankInsideDataFragment), driven by
 * RoomRankRoomInsideDataPresenter.
 */
public interface RoomRankRoomInsideDataView extends MvpView {

    void showData(List<RoomRankItem> itemList);

    /**
     * Kept apart from showNoData, so the list and the base fragment each have their own empty
     * state.
     */
    void showEmpty();

    /** The fragment's "no data" state (BaseMvpFragment.showNoData). */
    void showNoData();

    /**
     * The presenter's showRankList goes to the fragment's showData with the same list.
     */
    default void showRankList(List<RoomRankItem> rankings) {
        showData(rankings);
    }
}

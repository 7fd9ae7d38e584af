/*
 * One in-room ranking list driven by the MVP presenter named in @CreatePresenter. onCreate reads
 * the charm flag and period from arguments, and initiate builds a three-column grid and calls
 * loadData, which asks the presenter for the ranking. showData and showEmpty are this fragment's
 * RoomRankRoomInsideDataView methods that put results into the adapter. Tapping a ranked user
 * closes the host through the DismissListener and posts a ShowUserInfoDialog event.
 */
package com.minevo.doudou.avroom.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tiantian.seekdreams.R;
import com.minevo.doudou.avroom.adapter.RoomRankAdapter;
import com.minevo.doudou.avroom.presenter.RoomRankRoomInsideDataPresenter;
import com.minevo.doudou.avroom.view.RoomRankRoomInsideDataView;
import com.minevo.doudou.base.BaseMvpFragment;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;
import com.minevo.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.minevo.xchat_android_core.utils.net.NetworkUtil;
import com.minevo.xchat_android_library.base.factory.CreatePresenter;
import com.minevo.xchat_android_library.event.RxBus;

import java.util.List;

@CreatePresenter(RoomRankRoomInsideDataPresenter.class)
public class RoomRankInsideDataFragment extends BaseMvpFragment<RoomRankRoomInsideDataView, RoomRankRoomInsideDataPresenter> implements RoomRankRoomInsideDataView {
    private RoomRankAdapter adapter;

    /**
     * Defaults used when no arguments are given: the contribution list with subType "day".
     */
    private boolean isCharm = false;
    private String subType = "day";

    /**
     * Not kept in arguments, so it is set only by newInstance or setDismissListener on this
     * instance.
     */
    private DismissListener dismissListener;

    public static RoomRankInsideDataFragment newInstance(boolean isCharm, String subType, DismissListener dismissListener) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCharm", isCharm);
        bundle.putString("subType", subType);
        RoomRankInsideDataFragment fragment = new RoomRankInsideDataFragment();
        fragment.setArguments(bundle);
        fragment.setDismissListener(dismissListener);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isCharm = getArguments().getBoolean("isCharm", false);
            // Missing keys fall back to the same defaults as the fields.
            subType = getArguments().getString("subType", "day");
        }
    }

    @Override
    public int getRootLayoutId() {
        return com.minevo.doudou.R.layout.fragment_room_rank_inside_data_list;
    }

    @Override
    public void initiate() {
        adapter = new RoomRankAdapter(1, isCharm);
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Positions 0 to 2 take one of three columns each and share the top row; from
                // position 3 on, each item spans all three columns. With 5 items, 0, 1 and 2 fill
                // row one, and 3 and 4 each get a row of their own.
                if (position < 3) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        adapter.bindToRecyclerView(recyclerView);
        // getItem can return null, and such taps are ignored.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            RoomRankItem roomRankItem = RoomRankInsideDataFragment.this.adapter.getItem(position);
            if (roomRankItem != null) {
                showUserCard(String.valueOf(roomRankItem.getUid()));
            }
        });
        loadData();
    }

    private void loadData() {
        // Offline, the error state is shown and the presenter is not called.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            showNetworkErr();
            return;
        }
        showLoading();
        getMvpPresenter().loadRanking(isCharm, subType);
    }

    @Override
    public void showData(List<RoomRankItem> itemList) {
        adapter.setNewData(itemList);
    }

    @Override
    public void showEmpty() {
        // setNewData(null) leaves the adapter with no items.
        showData(null);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void showUserCard(String uid) {
        // The host is closed first, then the event for the user card is posted.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

        RxBus.getInstance().post(new ShowUserInfoDialog(uid, -2));
    }

}

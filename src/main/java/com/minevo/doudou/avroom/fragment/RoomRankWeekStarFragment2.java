/*
 * Displays a week star ranking that is handed in rather than loaded: newInstance puts the list
 * into arguments, onCreate reads it back, and initiate binds it to a three-column grid. setData
 * can later swap in a new list. Tapping a user with a non-zero uid closes the host through the
 * DismissListener and starts the user info activity.
 */
package com.minevo.doudou.avroom.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tiantian.seekdreams.R;
import com.minevo.doudou.ActivityLauncher;
import com.minevo.doudou.avroom.adapter.RoomRankAdapter;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;

import java.util.ArrayList;
import java.util.List;

public class RoomRankWeekStarFragment2 extends BaseFragment {

    /**
     * Starts empty; replaced by the argument list in onCreate and by setData.
     */
    private List<RoomRankItem> dataList = new ArrayList<>();

    private RoomRankAdapter adapter;

    /**
     * Bound in onFindViews and released in onDestroyView, so each view creation is paired with one
     * unbind.
     */
    private Unbinder unbinder;
    private DismissListener dismissListener;

    public static RoomRankWeekStarFragment2 newInstance(ArrayList<RoomRankItem> dataList, DismissListener dismissListener) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("dataList", dataList);
        RoomRankWeekStarFragment2 fragment = new RoomRankWeekStarFragment2();
        fragment.setArguments(bundle);
        fragment.setDismissListener(dismissListener);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return com.minevo.doudou.R.layout.fragment_room_rank_week_star_data_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the key is absent this becomes null, and the adapter later starts with no items.
            this.dataList = getArguments().getParcelableArrayList("dataList");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void initiate() {
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext,3);
        adapter = new RoomRankAdapter(2, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Same layout as the other rank lists: the first three items share the top row,
                // and each later one takes a full row.
                if (position<3){
                    return 1;
                }else{
                    return 3;
                }
            }
        });
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            RoomRankItem item = RoomRankWeekStarFragment2.this.adapter.getItem(position);
            // Entries with uid 0 do not open a profile.
            if (item != null && item.getUid() != 0) {
                showUserCard(item.getUid());
            }
        });
        adapter.setNewData(dataList);

    }

    public void setData(List<RoomRankItem> dataList) {
        // adapter is created in initiate, so call this only after the view has been set up.
        this.dataList = dataList;
        adapter.setNewData(dataList);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void showUserCard(long uid) {
        // The host is closed before the user info activity starts.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

        ActivityLauncher.startUserInfoActivity(mContext, uid);
    }

}

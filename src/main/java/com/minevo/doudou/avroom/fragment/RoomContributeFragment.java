/*
 * Shows one room ranking as a list: gift contribution or charm, chosen by the isCharm argument,
 * with the type argument passed to the request. initiate sets up the list, adapter and empty view,
 * then calls loadData. loadData checks the network, picks the matching model request for the
 * current room, and fills the adapter or shows the empty view. Errors show the reload state, whose
 * onReloadData runs loadData again. Tapping a row posts a ShowUserInfoDialog event on RxBus with
 * that user's id.
 */
package com.minevo.doudou.avroom.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.RoomConsumeListAdapter;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.ui.widget.DividerItemDecoration;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;
import com.minevo.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.minevo.xchat_android_core.room.model.RoomCharmModel;
import com.minevo.xchat_android_core.room.model.RoomContributeListModel;
import com.minevo.xchat_android_core.utils.net.NetworkUtil;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.event.RxBus;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * 房间礼物贡献榜
 */
public class RoomContributeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Found in onFindViews; initiate and loadData use it, so it must be set before they run.
     */
    RecyclerView recyclerView;
    private RoomConsumeListAdapter adapter;
    /**
     * Passed unchanged as the type parameter of either ranking request.
     */
    private String type;
    /**
     * Chooses both the request model and the adapter's charm mode.
     */
    private boolean isCharm;
    /**
     * Inflated without a parent; the adapter attaches it only when a load returns no rankings.
     */
    private View emptyView;


    public static RoomContributeFragment newInstance(String type,boolean isCharm){
        RoomContributeFragment fragment=new RoomContributeFragment();
        Bundle bundle=new Bundle();
        bundle.putString("type",type);
        bundle.putBoolean("isCharm",isCharm);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initiate() {
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.fragment_no_data, null /* root */, false);
        TextView tvEmptyText = emptyView.findViewById(R.id.no_data_text);
        tvEmptyText.setText(R.string.text_room_contribute_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter=new RoomConsumeListAdapter(mContext);
        adapter.setCharmMode(isCharm);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayout.VERTICAL, 2,R.color.app_bg));
        adapter.setOnItemClickListener(this);
        loadData();
    }


    @SuppressLint("CheckResult")
    public void loadData() {
        // With no network, the request is skipped and the list is hidden behind the network error
        // state.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            this.showNetworkErr();

            recyclerView.setVisibility(View.GONE);
            return;
        }

        this.showLoading();
        // Without a current room there is no uid for the request, so nothing is fetched.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        (isCharm ? RoomCharmModel.get().getRoomCharmList("" + roomInfo.getUid(), 1, 10, type)
                : RoomContributeListModel.get().getSingleRoomRanking(1, type))
                .compose(RxHelper.handleBeanData())
                .compose(bindToLifecycle())
                .subscribe((roomContributeDataInfo, throwable) -> {
                    // Charm requests send the room uid as a string with page 1 and size 10;
                    // contribution requests send page 1. bindToLifecycle ends the subscription
                    // with the fragment's lifecycle, so this callback is not delivered after that.
                    if (throwable != null) {
                        this.showReload();
                    } else {
                        // A null or empty ranking list shows the list area with the empty view.
                        if (roomContributeDataInfo.getRankings() != null&&roomContributeDataInfo.getRankings().size()>0){
                            // A non-empty list replaces the adapter data and returns before the
                            // empty view is set.
                            showRecyclerView();
                            adapter.setNewData(roomContributeDataInfo.getRankings());
                            return;
                        }
                        showRecyclerView();
                        adapter.setEmptyView(emptyView);
                    }
                });
    }

    /**
     * Makes the list visible and hides any loading, error or reload status view.
     */
    private void showRecyclerView(){
        recyclerView.setVisibility(View.VISIBLE);
        hideStatus();
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(com.tiantian.seekdreams.R.id.recycler_view);
    }

    @Override
    protected void onInitArguments(@Nullable Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle!=null){
            type=bundle.getString("type");
            isCharm=bundle.getBoolean("isCharm");
        }
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.common_single_recycler_view;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the adapter's own data, so position indexes the list most recently set by
        // loadData.
        List<RoomRankItem> rankResults = this.adapter.getData();
        if (CollectionUtils.isEmpty(rankResults)) {
            return;
        }
        RoomRankItem item = rankResults.get(position);
        // The uid is converted to a string for the event.
        RxBus.getInstance().post(new ShowUserInfoDialog("" + item.getUid(),-2));
    }

    @Override
    public void onReloadData() {
        loadData();
    }
}

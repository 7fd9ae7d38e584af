/*
 * Shows a paged list of prize records of one type. initiate builds a PrizeRecordViewModel from the
 * type argument, binds the adapter and loads the first page. Scrolling to the end loads the next
 * page. Pull-to-refresh, a reload request and each PrizeRecordEvent on RxBus all reload from the
 * first page.
 */
package com.minevo.doudou.avroom.goldbox;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.doudou.databinding.RefreshListBaseBinding;
import com.minevo.doudou.state.StateViews;
import com.minevo.xchat_android_core.room.box.bean.PrizeInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;
import com.minevo.xchat_android_library.event.RxBus;

@ScreenId(R.layout.fragment_recycler_view_bind_no_bg)
public class PrizeRecordListFragment extends BaseBindingFragment<RefreshListBaseBinding>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private PrizeRecordViewModel viewModel;
    private BaseAdapter<PrizeInfo> adapter;

    /**
     * Load-more and full reloads both go through here. After either ends, with or without success,
     * an empty adapter shows a hint and a non-empty one hides the status view.
     */
    private void loadPrizes(boolean isLoadMore) {
        viewModel
                .loadData(isLoadMore)
                .compose(bindToLifecycle())
                .doAfterTerminate(() -> {
                    if (adapter.getItemCount() == 0) {
                        adapter.setEmptyView(StateViews.createHintView(getContext(), ""));
                    } else {
                        hideStatus();
                    }
                })
                .subscribe();
    }

    public static PrizeRecordListFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        PrizeRecordListFragment fragment = new PrizeRecordListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initiate() {
        // Defaults to the time list when the argument is missing.
        String type = getArguments().getString("type", "time");
        viewModel = new PrizeRecordViewModel(mBinding, type);

        adapter = new BaseAdapter<>(R.layout.list_item_price_record, 14);
        mBinding.setViewModel(viewModel);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.refreshLayout.setOnRefreshListener(this);

        loadPrizes(false);

        adapter.setOnLoadMoreListener(this, mBinding.recyclerView);

        // The subscription is bound to the lifecycle, so an event that arrives later cannot reload
        // a destroyed fragment.
        RxBus.getInstance().toObservable(PrizeRecordEvent.class)
                .compose(bindToLifecycle())
                .subscribe((PrizeRecordEvent event) -> {
                    loadPrizes(false);
                });
    }

    @Override
    public void onLoadMoreRequested() {
        loadPrizes(true);
    }

    @Override
    public void onRefresh() {
        loadPrizes(false);
    }

    @Override
    public void onReloadData() {
        loadPrizes(false);
        // The loading state is shown after the request starts; the hideStatus call in loadPrizes
        // clears it when the request ends with data.
        showLoading();
    }
}

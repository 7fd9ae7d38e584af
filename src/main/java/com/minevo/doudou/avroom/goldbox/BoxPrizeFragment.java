/*
 * Shows the prize list of one box type in a pull-to-refresh list. newInstance stores the box type
 * in the arguments, and initiate reads it, builds a PrizeListViewModel bound to the layout,
 * attaches the adapter and starts the first load. Each refresh reruns that same first-page load.
 * After every load ends, the list either shows an empty hint or clears the status view.
 */
package com.minevo.doudou.avroom.goldbox;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.bindadapter.BaseAdapter;
import com.minevo.doudou.databinding.RefreshListBinding;
import com.minevo.doudou.state.StateViews;
import com.minevo.xchat_android_core.room.box.bean.PrizeInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;

@ScreenId(R.layout.fragment_box_prize)
public class BoxPrizeFragment extends BaseBindingFragment<RefreshListBinding>
        implements SwipeRefreshLayout.OnRefreshListener {

    private PrizeListViewModel viewModel;
    private BaseAdapter<PrizeInfo> adapter;

    /**
     * doAfterTerminate fires after success or failure, so the empty hint also appears when a
     * request fails and nothing was loaded before.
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

    public static BoxPrizeFragment newInstance(int boxType) {
        Bundle bundle = new Bundle();
        bundle.putInt("boxType", boxType);
        BoxPrizeFragment fragment = new BoxPrizeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initiate() {
        // Falls back to box type 1 when the argument is absent, for example when the fragment was
        // built without newInstance.
        int boxType = getArguments().getInt("boxType", 1);
        viewModel = new PrizeListViewModel(mBinding, boxType);
        mBinding.setViewModel(viewModel);

        adapter = new BaseAdapter<>(R.layout.list_item_price, 14);
        mBinding.list.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.list.setAdapter(adapter);

        mBinding.refreshLayout.setOnRefreshListener(this);

        loadPrizes(false);
        mBinding.setClickListener(this);
    }

    @Override
    public void onRefresh() {
        loadPrizes(false);
    }
}

/*
 * Shows one category of decoration backgrounds as a paged three-column grid and passes taps to the
 * hosting DecorationStoreActivity, which shows the price info and the effect preview. The factory
 * stores a page position and a label; initiate turns the label into the view model's category,
 * wires the adapter and the refresh and load-more listeners, then runs the first load. After each
 * successful load, loadList replays setUserVisibleHint with a flag. When that flag is true, the
 * host is switched to tab type 3 and shown the selected item. onAttach must run before any click
 * or visible hint reaches the host.
 */
package com.minevo.doudou.decoration.view;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.databinding.RefreshListBinding3;
import com.minevo.doudou.decoration.adapter.BgAdapter;
import com.minevo.doudou.ui.widget.util.DensityUtil;
import com.minevo.doudou.decoration.shop.BackgroundListViewModel;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

@ScreenId(R.layout.fragment_rexylerview_bind)
public class BackgroundListFragment extends BaseBindingFragment<RefreshListBinding3> {
    private BackgroundListViewModel bgViewModel;
    private BgAdapter bgAdapter;
    /**
     * Set in onAttach by a cast, so any host that is not a DecorationStoreActivity throws
     * ClassCastException when attaching.
     */
    private DecorationStoreActivity storeActivity;

    /**
     * The label is stored under the "uid" key and read back in initiate as the view model's
     * category, not as a user id.
     */
    public static BackgroundListFragment newInstance(int position, String label) {
        BackgroundListFragment fragment = new BackgroundListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("uid", label);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initiate() {
        bgViewModel = new BackgroundListViewModel(mBinding);
        bgViewModel.setCategory(getArguments().getString("uid"));
        mBinding.setViewModel(bgViewModel);
        bgAdapter = new BgAdapter(R.layout.item_bg, 2);
        // A tap redraws every row so the old highlight clears, then sends the tapped item's price
        // info to the host.
        bgAdapter.setOnItemClickListener((adapter, view, position) -> {
            bgAdapter.setSelectedPosition(position);
            bgAdapter.notifyDataSetChanged();
            storeActivity.showBgInfo(bgAdapter.getData().get(position));
        });
        bgAdapter.setOnItemChildClickListener((adapter, view, position) -> storeActivity.showBgEffect(bgAdapter.getItem
                (position)));
        // Load-more passes true to continue the list; pull-to-refresh passes false; neither asks
        // to notify the host.
        bgAdapter.setOnLoadMoreListener(() -> loadList(true, false));
        mBinding.refreshLayout.setOnRefreshListener(() -> loadList(false, false));
        mBinding.recyclerView.setAdapter(bgAdapter);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Ten dp is converted to pixels and used as both the horizontal and vertical gap.
        int spacing = DensityUtil.dip2px(mContext, 10.0F);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(spacing, spacing, true));
        // Only a page created with position 2 passes true, so it alone reports itself to the host
        // after its first load, as if it had just become visible.
        loadList(false, getArguments().getInt("position") == 2);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        storeActivity = (DecorationStoreActivity) activity;
    }

    /**
     * Runs from the pager and again after each load; the null check covers calls made before
     * onAttach, and the empty check keeps get(selectedPosition) off an empty list.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && storeActivity != null) {
            storeActivity.setTabType(3);
            if (!CollectionUtils.isEmpty(bgAdapter.getData()))
                storeActivity.showBgInfo(bgAdapter.getData().get(bgAdapter.getSelectedPosition()));
        }
    }

    /**
     * bindToLifecycle ties the request to this fragment, and the visible-hint replay runs only
     * after a successful load.
     */
    private void loadList(boolean isLoadMore, boolean visibility) {
        bgViewModel.loadData(isLoadMore).compose(bindToLifecycle()).doAfterSuccess(new Consumer<List>() {
            @Override
            public void accept(List list) throws Exception {
                setUserVisibleHint(visibility);
            }
        }).subscribe();
    }
}

/*
 * Lists a store's headwear in a three-column paged grid and reports the tapped item to
 * DecorationStoreActivity. newInstance packs the tab position and store id. initiate creates
 * HeadwearListViewModel with that id, binds it, sets the click, load-more and refresh listeners,
 * and runs the first load. Unlike the car tab, the visibility step runs again only after a
 * successful load. Becoming visible sets tab type 1.
 */
package com.minevo.doudou.decoration.view;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.decoration.adapter.HeadWearShopAdapter;
import com.minevo.doudou.decoration.shop.HeadwearListViewModel;
import com.minevo.doudou.databinding.RefreshListBinding3;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

@ScreenId(R.layout.fragment_rexylerview_bind)
public class HeadWearShopFragment extends BaseBindingFragment<RefreshListBinding3> {
    private DecorationStoreActivity activity;
    private HeadwearListViewModel presenter;
    private HeadWearShopAdapter adapter;

    /**
     * Only position 1 asks for focus after its first load. shopNum travels under "uid" and becomes
     * the store id.
     */
    public static HeadWearShopFragment newInstance(int position, String shopNum){
        HeadWearShopFragment f = new HeadWearShopFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("uid", shopNum);
        f.setArguments(args);
        return f;
    }

    public HeadWearShopAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void initiate() {
        presenter = new HeadwearListViewModel(mBinding);
        presenter.setStoreId(getArguments().getString("uid"));
        mBinding.setViewModel(presenter);
        adapter = new HeadWearShopAdapter(R.layout.item_head_wear, 8);
        // Moves the highlight and redraws the list, then shows the tapped headwear in the activity
        // when it is attached.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            this.adapter.setSelectedPosition(position);
            this.adapter.notifyDataSetChanged();
            if(activity != null){
                activity.showHeadWearInfo((HeadWearInfo) adapter.getData().get(position));
            }
        });
        adapter.setOnLoadMoreListener(() -> {
            loadData(true, false);
        }, mBinding.recyclerView);
        mBinding.refreshLayout.setOnRefreshListener(() -> {
            loadData(false, false);
        });

        mBinding.recyclerView.setAdapter(adapter);
        int padding = com.minevo.doudou.ui.widget.util.DensityUtil.dip2px(mContext, 8);
        mBinding.recyclerView.setPadding(padding, padding, padding, padding);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Only the instance at position 1 passes true, so only it reports its selection once data
        // arrives.
        loadData(false, getArguments().getInt("position") == 1);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (DecorationStoreActivity) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activity != null) {
            activity.setTabType(1);
            if (CollectionUtils.isEmpty(adapter.getData()))
                return;
            if (adapter.getData().size() > adapter.getSelectedPosition()) {
                activity.showHeadWearInfo((HeadWearInfo) adapter.getData().get(adapter.getSelectedPosition()));
            }
        }
    }

    /**
     * doAfterSuccess fires only when a list arrives, so a failed load leaves the activity's tab
     * and preview unchanged.
     */
    private void loadData(boolean loadMore, boolean requestFocus) {
        presenter
                .loadData(loadMore)
                .compose(bindToLifecycle())
                .doAfterSuccess((List it) -> setUserVisibleHint(requestFocus))
                .subscribe();
    }
}

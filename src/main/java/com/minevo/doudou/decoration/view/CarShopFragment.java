/*
 * Shows a store's cars in a two-column paged grid and forwards taps to the hosting
 * DecorationStoreActivity. newInstance stores the tab position and store id as arguments. initiate
 * builds StoreCarListViewModel from them, binds it, wires the adapter's click, load-more and
 * refresh listeners, and starts the first load. When any load ends, setUserVisibleHint runs again
 * with that load's requestFocus flag. Only a true flag switches the activity to tab type 2 and
 * reports the highlighted car. The activity reference from onAttach is the only link to the host,
 * so the listeners check it for null.
 */
package com.minevo.doudou.decoration.view;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.decoration.adapter.CarShopAdapter;
import com.minevo.doudou.decoration.shop.StoreCarListViewModel;
import com.minevo.doudou.databinding.RefreshListBinding3;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;
import com.minevo.xchat_android_library.utils.CollectionUtils;

@ScreenId(R.layout.fragment_rexylerview_bind)
public class CarShopFragment extends BaseBindingFragment<RefreshListBinding3> {
    private DecorationStoreActivity activity;
    private StoreCarListViewModel presenter;
    private CarShopAdapter adapter;

    /**
     * Only position 0 later makes the first load push focus to the activity. shopNum is stored
     * under the key "uid", which initiate reads back as the store id.
     */
    public static CarShopFragment newInstance(int position, String shopNum) {
        CarShopFragment fragment = new CarShopFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("uid", shopNum);
        fragment.setArguments(args);
        return fragment;
    }



    public CarShopAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void initiate() {
        presenter = new StoreCarListViewModel(mBinding);
        if (getArguments() != null) {
            presenter.setStoreId(getArguments().getString("uid"));
        }
        mBinding.setViewModel(presenter);
        adapter = new CarShopAdapter(R.layout.item_car_shop,3);
        // Child clicks come from the try-drive control inside an item; the host activity is null
        // until onAttach has run.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (activity != null) {
                activity.showCarEffect((CarInfo) adapter.getData().get(position));
            }
        });
        // The whole list is redrawn so that the previous highlight is cleared before the tapped
        // car is reported.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            this.adapter.setSelectedPosition(position);
            this.adapter.notifyDataSetChanged();
            if (activity != null) {
                activity.selectCar((CarInfo) adapter.getData().get(position));
            }
        });
        // Paging and refresh pass requestFocus false, so when they finish,
        // setUserVisibleHint(false) does nothing beyond the base call.
        adapter.setOnLoadMoreListener(() -> {
            loadData(true, false);
        });
        mBinding.refreshLayout.setOnRefreshListener(() -> {
            loadData(false, false);
        });
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        int padding = com.minevo.doudou.ui.widget.util.DensityUtil.dip2px(mContext, 8);
        mBinding.recyclerView.setPadding(padding, padding, padding, padding);
        mBinding.recyclerView.setAdapter(adapter);
        // Only the instance at position 0 passes true, so once its first load ends it selects tab
        // type 2 and reports the car at the selected position.
        loadData(false, getArguments().getInt("position") == 0);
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
            activity.setTabType(2);
            if (CollectionUtils.isEmpty(adapter.getData())) {
                return;
            }
            activity.selectCar((CarInfo) adapter.getData().get(adapter.getSelectedPosition()));
        }
    }

    /**
     * doAfterTerminate runs on success and on error alike, so the focus step also happens when the
     * request fails. bindToLifecycle ties the stream to the fragment's lifecycle.
     */
    private void loadData(boolean loadMore, boolean requestFocus) {
        presenter
                .loadData(loadMore)
                .compose(bindToLifecycle())
                .doAfterTerminate(() -> setUserVisibleHint(requestFocus))
                .subscribe();
    }
}

/*
 * Shows the user's garage in a two-column grid and keeps MyDecorationActivity's preview on the car
 * in use. Cars are fetched through CarModel on a reload request, or when the tab becomes visible
 * and the callback reports needsReload. Each result leads to the error view, the empty-garage
 * text, or renderCars. renderCars builds a new adapter with the callback each time and reports the
 * cars marked in use. The callback comes from newInstance or, failing that, from the attached
 * activity.
 */
package com.minevo.doudou.decoration.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.decoration.adapter.CarGarageAdapter;
import com.minevo.doudou.databinding.RecyclerListBinding;
import com.minevo.doudou.ui.widget.util.DensityUtil;
import com.minevo.xchat_android_core.decoration.car.CarModel;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * 车库界面
 */
@ScreenId(R.layout.fragment_my_car)
public class MyCarFragment extends BaseBindingFragment<RecyclerListBinding> {
    private MyDecorationActivity activity;

    /**
     * Handed to every new adapter, and asked on visibility whether the garage must be fetched
     * again.
     */
    private CarListView callback;
    private RecyclerView recyclerView;
    private CarGarageAdapter carAdapter;
    private SpacingDecoration spacingDecoration;
    /**
     * Lets onActivityCreated show the loading view only once, and only if the tab is visible at
     * that moment.
     */
    private boolean firstLoad = true;

    /**
     * Bound until DESTROY, so a response that arrives after destruction is dropped. A failed
     * result shows its code and a missing result shows an unknown error, though every path ends in
     * the same view.
     */
    @SuppressLint("CheckResult")
    private void loadCars() {
        CarModel.get().getMyCars()
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe((result, err) -> {
                    // 无网络
                    if (err != null) {
                        showError(new Throwable("网络异常，请稍后重试！"));
                        return;
                    }

                    // 空车库
                    if (result != null && result.isSuccess()) {
                        List<CarInfo> cars = result.getData();
                        if (CollectionUtils.isEmpty(cars)) {
                            showEmptyGarage();
                            return;
                        }

                        showCars(cars);

                        // 调接口失败
                    } else if (result != null && !result.isSuccess()) {
                        showError(new Throwable("错误码：" + result.getCode()));
                    } else {
                        showError(new Throwable("未知错误"));
                    }
                });
    }


    /**
     * The callback lives only in a field, so a fragment recreated by the system has it as null
     * until onAttach takes the activity.
     */
    public static MyCarFragment newInstance(CarListView callback) {
        MyCarFragment fragment = new MyCarFragment();
        fragment.callback = callback;
        return fragment;
    }


    public CarGarageAdapter getAdapter() {
        return carAdapter;
    }

    public void showEmptyGarage() {
        showNoData("空荡荡的车库，一辆车都没有");
    }


    /**
     * The throwable is not used; every failure shows the generic network error view.
     */
    public void showError(Throwable error) {
        showNetworkErr();
    }

    public void showCars(List<CarInfo> cars) {
        renderCars(cars);
    }

    /**
     * Each call creates a fresh layout manager and adapter. The spacing decoration is made once,
     * then removed and re-added on later calls so spacing never stacks. selectCar is called for
     * each car in use, in list order.
     */
    void renderCars(List<CarInfo> carInfos) {
        hideStatus();
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        carAdapter = new CarGarageAdapter(carInfos, callback);
        recyclerView.setAdapter(carAdapter);
        int spacing = DensityUtil.dip2px(mContext, 10);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int space = (screenWidth - 4 * DensityUtil.dip2px(mContext, 10)) / 3;
        if (spacingDecoration == null) {
            spacingDecoration = new SpacingDecoration(0, spacing, true);
            recyclerView.addItemDecoration(spacingDecoration);
        } else {
            recyclerView.removeItemDecoration(spacingDecoration);
            recyclerView.addItemDecoration(spacingDecoration);
        }

        if (carAdapter != null && !CollectionUtils.isEmpty(carAdapter.getData())) {
            List<CarInfo> cars = carAdapter.getData();
            for (CarInfo it : cars) {
                if (it.isUsing())
                    activity.selectCar(it);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (firstLoad && getUserVisibleHint()) {
            firstLoad = false;
            showLoading();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MyDecorationActivity) activity;
        // A fragment recreated by the system has lost the callback given to newInstance.
        if (callback == null) {
            callback = this.activity;
        }
    }

    @Override
    public void initiate() {

    }

    @Override
    public void onFindViews() {
        recyclerView = mBinding.recyclerView;
        // Stays hidden until renderCars shows the first list of cars.
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void onReloadData() {
        // Fetches directly, without asking the callback whether a reload is needed.
        super.onReloadData();
        // 重新显示loading
        showLoading();
        loadCars();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible fetches only when callback.needsReload() is true. It then sets tab
        // index 2 and reports the cars in use, or null for an empty adapter. Before the first
        // render the adapter is null, and nothing is reported.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && callback != null && callback.needsReload()) {
            loadCars();
        }
        if (isVisibleToUser && activity != null) {
            activity.setTabIndex(2);

            if (carAdapter != null && !CollectionUtils.isEmpty(carAdapter.getData())) {
                List<CarInfo> cars = carAdapter.getData();
                for (CarInfo it : cars) {
                    if (it.isUsing())
                        activity.selectCar(it);
                }
            } else if (carAdapter != null && CollectionUtils.isEmpty(carAdapter.getData())) {
                activity.selectCar((CarInfo) null);
            }
        }
    }
}

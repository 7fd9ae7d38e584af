/*
 * Builds the paged request for one store's car list. setStoreId must be called with a numeric id
 * before the first load.
 */
package com.minevo.doudou.decoration.shop;

import com.minevo.doudou.base.BaseListViewModel;
import com.minevo.doudou.databinding.RefreshListBinding3;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.car.CarModel;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;

import io.reactivex.Single;

import java.util.List;

public class StoreCarListViewModel extends BaseListViewModel<RefreshListBinding3, CarInfo> {
    private String store;

    public StoreCarListViewModel(RefreshListBinding3 binding) {
        super(binding);
    }

    public void setStoreId(String store) {
        this.store = store;
    }

    @Override
    public Single<ServiceResult<List<CarInfo>>> getSingle() {
        // The store id is parsed on every request, so a null or non-numeric value throws
        // NumberFormatException here. page and pageSize are inherited from BaseListViewModel.
        return CarModel.get().getStoreCars(Long.parseLong(store), String.valueOf(page), String.valueOf(pageSize));
    }
}

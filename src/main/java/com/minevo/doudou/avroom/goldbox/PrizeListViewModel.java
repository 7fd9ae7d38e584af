/*
 * Supplies the prize list of one box type to BaseListViewModel; getSingle asks BoxModel for the
 * prizes of the box type given at construction.
 */
package com.minevo.doudou.avroom.goldbox;

import com.minevo.doudou.base.BaseListViewModel;
import com.minevo.doudou.databinding.RefreshListBinding;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.box.BoxModel;
import com.minevo.xchat_android_core.room.box.bean.PrizeInfo;

import io.reactivex.Single;

import java.util.List;

public class PrizeListViewModel extends BaseListViewModel<RefreshListBinding, PrizeInfo> {

    private int boxType;

    public PrizeListViewModel(RefreshListBinding mBinding, int boxType) {
        super(mBinding);
        this.boxType = boxType;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getSingle() {
        return BoxModel.get().getPrizes(boxType);
    }

}

/*
 * Pages the current user's prize records of one type through BaseListViewModel, asking BoxModel
 * for each page with the inherited page counter.
 */
package com.minevo.doudou.avroom.goldbox;

import com.minevo.doudou.base.BaseListViewModel;
import com.minevo.doudou.databinding.RefreshListBaseBinding;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.box.BoxModel;
import com.minevo.xchat_android_core.room.box.bean.PrizeInfo;

import io.reactivex.Single;

import java.util.List;

public class PrizeRecordViewModel extends BaseListViewModel<RefreshListBaseBinding, PrizeInfo> {

    private String recordType;

    public PrizeRecordViewModel(RefreshListBaseBinding mBinding, String type) {
        super(mBinding);
        recordType = type;
        // Overrides the inherited page size, so each request asks for up to 300 records.
        pageSize = 300;
    }

    @Override
    public Single<ServiceResult<List<PrizeInfo>>> getSingle() {
        return BoxModel.get().getPrizeRecord(page, pageSize, recordType, UserUtils.getUserUid());
    }

}

/*
 * Builds the headwear list request, either for the current user's own items or for one store's
 * items twelve to a page. It also offers a call that puts one of the user's headwear into use.
 */
package com.minevo.doudou.decoration.shop;

import com.minevo.doudou.base.BaseListViewModel;
import com.minevo.doudou.databinding.RefreshListBinding3;
import com.minevo.doudou.utils.error.ErrorToastConsumer;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.headwear.HeadwearModel;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

import io.reactivex.Single;

import java.util.List;

public class HeadwearListViewModel extends BaseListViewModel<RefreshListBinding3, HeadWearInfo> {
    private boolean mine;
    private String storeId;

    public HeadwearListViewModel(RefreshListBinding3 binding) {
        super(binding);
        // Set after super, so it replaces whatever page size the base constructor left.
        pageSize = 12;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public Single<String> useHeadWear(String headWearId) {
        return HeadwearModel.get().userMyHeadWear(headWearId)
                .doOnError(new ErrorToastConsumer(true));
    }

    @Override
    public Single<ServiceResult<List<HeadWearInfo>>> getSingle() {
        // The own list takes only the current uid and no page values. Otherwise storeId must be a
        // numeric string, since Long.parseLong throws on null or non-digits.
        if (mine)
            return HeadwearModel.get().getHeadWearList(AuthModel.get().getCurrentUid());
        return HeadwearModel.get().getStoreHeadWearList(Long.parseLong(storeId), page + "", pageSize + "");
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }
}

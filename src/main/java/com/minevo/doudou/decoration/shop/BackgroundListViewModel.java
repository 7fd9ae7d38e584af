/*
 * Builds the paged request for the background list: either the current user's own backgrounds or
 * one shop category. Callers set showMine and category before a load, and the request reads page
 * and pageSize inherited from BaseListViewModel.
 */
package com.minevo.doudou.decoration.shop;

import com.minevo.doudou.base.BaseListViewModel;
import com.minevo.doudou.databinding.RefreshListBinding3;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;

import io.reactivex.Single;

import java.util.List;

public class BackgroundListViewModel extends BaseListViewModel<RefreshListBinding3, BgInfo> {
    private String category;
    private boolean showMine;

    public BackgroundListViewModel(RefreshListBinding3 binding) {
        super(binding);
    }

    public void setShowMine(boolean showMine) {
        this.showMine = showMine;
    }

    @Override
    public Single<ServiceResult<List<BgInfo>>> getSingle() {
        // The own-list call takes only the uid as a string, so category and paging are ignored
        // here. singleOrError makes a Single that fails unless the observable emits exactly one
        // item.
        if (showMine) return BackgroundModel.get().getBgListByUser(AuthModel.get().getCurrentUid() + "").singleOrError();
        return BackgroundModel.get().getBgList(category, page + "", pageSize + "").singleOrError();
    }

    public void setCategory(String category) {
        this.category = category;
    }
}

/*
 * Shows the user's own backgrounds in a three-column grid without paging and relays selection,
 * preview and repurchase to MyDecorationActivity. initiate puts BackgroundListViewModel in mine
 * mode, wires item clicks, child clicks and refresh, then loads. visibleToUser keeps the last hint
 * so that each finished load can replay it, refreshing tab index 3 and the shown background.
 * Before that replay, an empty list shows the no-data state. buyBackground confirms the price and
 * term in a dialog, then buys through BackgroundModel and updates the adapter's item on success.
 */
package com.minevo.doudou.decoration.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.recyclerview.widget.GridLayoutManager;

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.decoration.adapter.MyBgAdapter;
import com.minevo.doudou.databinding.RefreshListBinding3;
import com.minevo.doudou.decoration.shop.BackgroundListViewModel;
import com.minevo.doudou.utils.error.ErrorToastConsumer;
import com.minevo.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.minevo.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.minevo.xchat_android_library.annotation.ScreenId;
import com.minevo.xchat_android_library.utils.CollectionUtils;

@ScreenId(R.layout.fragment_rexylerview_bind)
public class MyBgFragment extends BaseBindingFragment<RefreshListBinding3> {
    private MyDecorationActivity activity;
    private MyBgAdapter adapter;
    private BackgroundListViewModel presenter;
    /**
     * The last value given to setUserVisibleHint. Loads replay it, so a load that ends while the
     * tab is hidden does not claim the tab.
     */
    private boolean visibleToUser;

    @Override
    public void initiate() {
        presenter = new BackgroundListViewModel(mBinding);
        presenter.setShowMine(true);
        mBinding.setViewModel(presenter);
        adapter = new MyBgAdapter(R.layout.item_my_bg, 2);
        // The item is read before the highlight moves, and the full redraw clears the previous
        // highlight.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            BgInfo t = (BgInfo) MyBgFragment.this.adapter.getData().get(position);
            this.adapter.setSelectedPosition(position);
            this.adapter.notifyDataSetChanged();
                activity.showBgInfo(t);
        });
        // A tap on an item's inner control previews the background's effect instead of selecting
        // it.
        adapter.setOnItemChildClickListener((adapter, views, position) -> {
            BgInfo bgInfo = (BgInfo) MyBgFragment.this.adapter.getItem(position);
            activity.showBgEffect(bgInfo);
        });

        // The own list comes in one request, so paging is off and only pull-to-refresh reloads.
        adapter.setEnableLoadMore(false);
        mBinding.refreshLayout.setOnRefreshListener(() -> {
            loadData(false);
        });
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        int spacing = com.minevo.doudou.ui.widget.util.DensityUtil.dip2px(mContext, 10);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(spacing, spacing, true));
        loadData(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MyDecorationActivity) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser && activity != null) {
            activity.setTabIndex(3);
            if (adapter != null && !CollectionUtils.isEmpty(adapter.getData())) {
                activity.showBgInfo((BgInfo) adapter.getData()
                        .get(adapter.getSelectedPosition()));
            } else if (adapter != null && CollectionUtils.isEmpty(adapter.getData())) {
                activity.showBgInfo((BgInfo) null);
            }
        }
    }

    /**
     * The empty-state check and the replay run after termination, whether the request succeeded or
     * failed.
     */
    private void loadData(final boolean loadMore) {
        presenter.loadData(loadMore)
                .compose(bindToLifecycle())
                .doAfterTerminate(() -> {
                    if (CollectionUtils.isEmpty(adapter.getData())) {
                        showNoData();
                    }
                    setUserVisibleHint(visibleToUser);
                })
                .subscribe();
    }


    /**
     * Does nothing for null or a non-positive id. Status 1 is treated as renewal, using the renew
     * price and a renewal tip. Any other status uses the regular price and a purchase tip.
     */
    public void buyBackground(final BgInfo bgInfo) {
        if (bgInfo != null && bgInfo.getId() > 0) {
            String content;
            if (bgInfo.getStatus() == 1) {
                content = "您将续费“" + bgInfo.getName() + "”\n" + bgInfo.getRenewPrice() + "灵石" + "有效期" + bgInfo.getDays() + "天";
            } else {
                content = "您将再次购买“" + bgInfo.getName() + "”\n" + bgInfo.getPrice() + "灵石" + "有效期" + bgInfo.getDays() + "天";
            }
            SpannableString spannableString = new SpannableString(content);
            // The colour runs from just after the closing quote up to and including the first 石.
            // For name A and price 100, it covers the newline, 100 and the two-character unit.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_ff4362)),
                    content.indexOf("”") + 1,
                    content.indexOf("石") + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            getDialogManager().showOkCancelDialog("购买提示", spannableString, "确定", "取消", new ConfirmDialog.ConfirmDialogListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onOk() {
                    // singleOrError reduces the purchase to one result. The error toast runs
                    // first. Then the BiConsumer shows the balance dialog for a low balance, an
                    // off-shelf notice for that exception, or otherwise the throwable's message.
                    BackgroundModel.get().buyBg(bgInfo.getId() + "").singleOrError().doOnError(new ErrorToastConsumer(true)).compose(bindToLifecycle()).subscribe((result, throwable) -> {
                        if (throwable != null) {
                            if (throwable instanceof BalanceNotEnoughExeption) {
                                getDialogManager().showBalanceNotEnoughDialog();
                            } else if (throwable instanceof HeadwearPulledOffShelvesException) {
                                getDialogManager().showOkDialog("该背景已下架，无法购买！", true, null);
                            } else {
                                toast(throwable.getMessage());
                            }
                        } else {
                            // Only the adapter's item is updated; the list is not fetched again.
                            adapter.renewBackground(bgInfo);
                            if (bgInfo.getStatus() == 1) {
                                getDialogManager().showTipDialog("续费成功");
                            } else {
                                getDialogManager().showTipDialog("购买成功");
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                    getDialogManager().dismissDialog();
                }
            });
        }
    }

}

/*
 * Lists the user's own headwear in a three-column grid. Tapping an item either wears it or, for
 * status 2, offers to buy it again. Wearing calls the view model, then marks only the matching id
 * as used, redraws, shows the item in MyDecorationActivity and requests the current user's info.
 * As in the background tab, visibleToUser is replayed after each load to set tab index 1 and show
 * the worn item.
 */
package com.minevo.doudou.decoration.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingFragment;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.decoration.adapter.MyHeadWearAdapter;
import com.minevo.doudou.databinding.RefreshListBinding3;
import com.minevo.doudou.decoration.shop.HeadwearListViewModel;
import com.minevo.doudou.utils.error.ErrorToastConsumer;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.decoration.headwear.HeadwearModel;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_library.annotation.ScreenId;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import io.reactivex.functions.Consumer;

@ScreenId(R.layout.fragment_rexylerview_bind)
public class MyHeadWearFragment extends BaseBindingFragment<RefreshListBinding3> {

    private MyDecorationActivity activity;
    private MyHeadWearAdapter adapter;
    private HeadwearListViewModel presenter;
    private boolean visibleToUser;

    @Override
    @SuppressLint("CheckResult")
    public void initiate() {
        // Uses the activity from onAttach as the colour context, so this needs the fragment to be
        // attached first.
        mBinding.refreshLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_F5F5F5));
        presenter = new HeadwearListViewModel(mBinding);
        presenter.setMine(true);
        mBinding.setViewModel(presenter);
        adapter = new MyHeadWearAdapter(R.layout.item_my_head_wear, 8);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            HeadWearInfo t = (HeadWearInfo) this.adapter.getData().get(position);
            // Tapping the item already worn does nothing.
            if (t.isUsed()) {
                return;
            }
            // Status 2 items open the purchase dialog instead of being worn.
            if (t.getStatus() == 2) {
                buyHeadWear2(t);
            } else {
                presenter.useHeadWear(t.getHeadwearId() + "")
                        .subscribe((result, throwable) -> {
                            // On error the flags stay as they were. On success every flag is
                            // rewritten, so only items whose id matches the tapped one end up
                            // marked used.
                            if (throwable != null) {
                                return;
                            }
                            for (int i = 0; i < this.adapter.getData().size(); i++) {
                                if (t.getHeadwearId() == ((HeadWearInfo) this.adapter.getData().get(i)).getHeadwearId()) {
                                    ((HeadWearInfo) this.adapter.getData().get(i)).setUsed(true);
                                } else {
                                    ((HeadWearInfo) this.adapter.getData().get(i)).setUsed(false);
                                }
                            }
                            this.adapter.notifyDataSetChanged();
                            activity.showHeadWearInfo(t);
                            // Requests the current user's info again after the headwear changes.
                            UserModel.get().requestUserInfo(AuthModel.get().getCurrentUid());
                        });
            }
        });
        // The own list has no paging; only pull-to-refresh reloads it.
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
            activity.setTabIndex(1);
            if (adapter != null && !CollectionUtils.isEmpty(adapter.getData())) {
                for (HeadWearInfo it : adapter.getData()) {
                    if (it.isUsed()) {
                        activity.showHeadWearInfo(it);
                        break;
                    }
                }
            } else if (adapter != null && CollectionUtils.isEmpty(adapter.getData())) {
                activity.showHeadWearInfo((HeadWearInfo) null);
            }
        }
    }

    /**
     * Runs after success or failure: an empty adapter shows no-data, then the last visibility is
     * replayed.
     */
    private void loadData(boolean loadMore) {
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
     * Runs only for non-null info with a positive id. Status 1 gives renewal wording and the renew
     * price; other statuses give the regular price. The pink span covers the newline, the price
     * and the unit up to the first 石.
     */
    public void buyHeadWear2(final HeadWearInfo headWearInfo) {
        if (headWearInfo != null && headWearInfo.getHeadwearId() > 0) {
            String content;
            if (headWearInfo.getStatus() == 1) {
                content = "您将续费“" + headWearInfo.getHeadwearName() + "”\n" + headWearInfo.getRenewPrice() + "灵石" + "有效期" + headWearInfo.getDays() + "天";
            } else {
                content = "您将再次购买“" + headWearInfo.getHeadwearName() + "”\n" + headWearInfo.getPrice() + "灵石" + "有效期" + headWearInfo.getDays() + "天";
            }
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_ff4362)),
                    content.indexOf("”") + 1,
                    content.indexOf("石") + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            getDialogManager().showOkCancelDialog("购买提示", spannableString, "确定", "取消", new ConfirmDialog.ConfirmDialogListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onOk() {
                    // Buys by headwear id with the argument "2". Failures are reported by the
                    // error toast. Success updates the adapter's item in place and shows the
                    // renewal or purchase tip according to status.
                    HeadwearModel.get().buyHeadWear(headWearInfo.getHeadwearId(), "2").doOnError(new ErrorToastConsumer(true)).compose(bindToLifecycle()).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result) throws Exception {
                            adapter.renewHeadWear(headWearInfo);
                            if (headWearInfo.getStatus() == 1) {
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

/*
 * Lists the user's gift spending for the selected day, with the current gold balance shown above
 * it and a top-up action in the title bar. initData extends the base setup with a
 * GiftExpendAdapter over the shared billItems, a load-more listener and the first request.
 * loadData asks BillModel for 50 records per page and sends the reply to onExpendListLoaded or
 * onGetDataError. onExpendListLoaded flattens the server's time-keyed groups into one row per
 * record, then replaces or extends the list depending on page.
 */
package com.minevo.doudou.bills.activities;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.bills.adapter.GiftExpendAdapter;
import com.minevo.doudou.databinding.RefreshTitleBinding;
import com.minevo.doudou.pay.activity.ChargeActivity;
import com.minevo.doudou.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.minevo.xchat_android_core.bills.BillModel;
import com.minevo.xchat_android_core.bills.bean.BillItemEntity;
import com.minevo.xchat_android_core.bills.bean.ExpendInfo;
import com.minevo.xchat_android_core.bills.bean.ExpendListInfo;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 礼物支出
 */
@ScreenId(R.layout.activity_bills_gift)
public class BillGiftExpendActivity extends BillBaseActivity<RefreshTitleBinding> {


    private TextView goldNumView;

    /**
     * Reads the wallet info PayModel currently holds; when it is null the label is left unchanged.
     */
    private void updateGoldNum() {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo == null) {
            return;
        }
        goldNumView.setText(getString(R.string.bill_gift_gold_num, walletInfo.getGoldNum()));
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Runs after the base lookups, so goldNumView is set before initData calls updateGoldNum.
        goldNumView = (TextView) findViewById(R.id.tv_gold_num);

    }

    @Override
    protected void initData() {
        super.initData();
        initTitleBar(getString(R.string.bill_gift_expend));
        adapter = new GiftExpendAdapter(billItems);
        // The adapter calls this at the end of the list; page is raised before the request, and
        // onGetDataError rolls it back if the request fails.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // First load: show the loading state, fill in the balance, then request page 1 for the
        // initial selectedTime.
        showLoading();
        updateGoldNum();
        loadData();
    }


    @Override
    public void initTitleBar(String title) {
        mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setTitleColor(getResources().getColor(R.color.back_font));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mTitleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        // The top-up action opens ChargeActivity.
        mTitleBar.addAction(new TitleBar.TextAction("充值") {
            @Override
            public void performAction(View view) {
                ChargeActivity.start(context);
            }
        });
    }

    @Override
    @SuppressLint("CheckResult")
    protected void loadData() {
        // The page size of 50 is the same threshold onExpendListLoaded uses to decide that no more
        // data exists.
        BillModel.get().getGiftExpendBills(page, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe((giftResult, throwable) -> {
                    if (throwable != null) {
                        onGetDataError(throwable.getMessage());
                    } else if (giftResult != null && giftResult.isSuccess()) {
                        onExpendListLoaded(giftResult.getData());
                    } else if (giftResult != null) {
                        onGetDataError(giftResult.getError());
                    }
                });
    }

    public void onExpendListLoaded(ExpendListInfo info) {
        // Every reply ends the pull-to-refresh spinner, even one with a null payload.
        refreshLayout.setRefreshing(false);
        if (info == null) {
            return;
        }
        // Page 1 empties billItems and rebinds it, so new rows replace old ones; later pages only
        // close the adapter's load-more progress.
        if (page == 1) {
            hideStatus();
            billItems.clear();
            adapter.setNewData(billItems);
        } else {
            adapter.loadMoreComplete();
        }
        List<Map<String, List<ExpendInfo>>> billList = info.getBillList();
        // Called before the empty check below, so it tolerates a null billList itself.
        if (!CollectionUtils.isEmpty(billList)) {
            timeView.setVisibility(View.GONE);
        }
        if (CollectionUtils.isEmpty(billList)) {
            if (page == 1) {
                showNoData(getResources().getString(R.string.bill_no_data_text));
            } else {
                adapter.loadMoreEnd(true);
            }
            return;
        }
        List<BillItemEntity> tempBills = new ArrayList<>();
        int size = billItems.size();
        // Each list element maps a time string to that time's records. Each record becomes a
        // type-2 row tagged with its key, and that key is what getGroupName returns. Example: keys
        // t1 with two records and t2 with an empty list give two rows, both tagged t1.
        for (int i = 0; i < billList.size(); i++) {
            Map<String, List<ExpendInfo>> billMap = billList.get(i);
            for (String time : billMap.keySet()) {
                List<ExpendInfo> tempList = billMap.get(time);
                if (CollectionUtils.isEmpty(tempList)) {
                    continue;
                }
                for (ExpendInfo expendInfo : tempList) {
                    BillItemEntity billItem = new BillItemEntity(2);
                    billItem.time = time;
                    billItem.mGiftExpendInfo = expendInfo;
                    tempBills.add(billItem);
                }
            }
        }
        // A first page shorter than the 50 requested means nothing more exists, so load-more is
        // switched off.
        if(tempBills.size()<50&&page==1){
            adapter.setEnableLoadMore(false);
        }
        // When every group was empty no rows are produced, and load-more is ended.
        if (tempBills.size() == 0) {
            adapter.loadMoreEnd(true);
            return;
        }
        adapter.addData(tempBills);
    }
}

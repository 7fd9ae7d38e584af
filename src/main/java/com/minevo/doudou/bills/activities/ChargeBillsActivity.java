/*
 * Lists top-up records for the selected day, under a fixed top-up title with a shortcut to the
 * top-up screen. initData attaches a ChargeBillsAdapter to the shared billItems with a load-more
 * listener and loads page 1. loadData asks BillModel for 50 records per page and passes the reply
 * to onExpendListLoaded or onGetDataError. The title bar is configured in onCreate once
 * super.onCreate has returned. onExpendListLoaded turns each time-keyed group into rows, replacing
 * the list on page 1 and appending on later pages.
 */
package com.minevo.doudou.bills.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.bills.adapter.ChargeBillsAdapter;
import com.minevo.doudou.databinding.TitleRecyclerBinding;
import com.minevo.doudou.pay.activity.ChargeActivity;
import com.minevo.doudou.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.minevo.xchat_android_core.bills.BillModel;
import com.minevo.xchat_android_core.bills.bean.BillItemEntity;
import com.minevo.xchat_android_core.bills.bean.ExpendInfo;
import com.minevo.xchat_android_core.bills.bean.ExpendListInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ChargeBillsActivity
 * @Description: 充值记录
 */
@ScreenId(R.layout.activity_bills)
public class ChargeBillsActivity extends BillBaseActivity<TitleRecyclerBinding> {
    /**
     * Kept as a field so the title bar found in initTitleBar stays reachable.
     */
    private TitleBar titleBar;

    @Override
    protected void initData() {
        super.initData();
        adapter = new ChargeBillsAdapter(billItems);
        // Load-more raises page before the request, and onGetDataError lowers it back if the
        // request fails.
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
        // Shows the loading state and requests page 1 for today, the initial selectedTime.
        showLoading();
        loadData();
    }

    @Override
    public void initTitleBar(String title) {
        titleBar = findViewById(R.id.title_bar);
        // All setup, including the top-up action, happens only when the layout has a title bar.
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setTitleColor(getResources().getColor(R.color.back_font));
            titleBar.setLeftImageResource(R.drawable.arrow_left);
            titleBar.setLeftClickListener(v -> finish());
            titleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
            titleBar.addAction(new TitleBar.TextAction("充值") {
                @Override
                public void performAction(View view) {
                    ChargeActivity.start(context);
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // 50 per page; onExpendListLoaded treats a shorter first page as the whole result.
        BillModel.get().getChargeBills(page, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe((chargeResult, throwable) -> {
                    if (throwable != null) {
                        onGetDataError(throwable.getMessage());
                    } else if (chargeResult != null && chargeResult.isSuccess()) {
                        onExpendListLoaded(chargeResult.getData());
                    } else if (chargeResult != null) {

                        onGetDataError(chargeResult.getError());
                    }


                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate returns and uses a fixed title rather than a string resource.
        initTitleBar("充值账单");
    }

    // 账单信息
    public void onExpendListLoaded(ExpendListInfo info) {
        // Every reply clears the pull-to-refresh spinner before anything else.
        refreshLayout.setRefreshing(false);
        if (info == null) {
            return;
        }
        // Page 1 clears and rebinds billItems, so the new day's rows replace the old; later pages
        // close the load-more indicator.
        if (page == 1) {
            hideStatus();
            billItems.clear();
            adapter.setNewData(billItems);
        } else {
            adapter.loadMoreComplete();
        }
        List<Map<String, List<ExpendInfo>>> billList = info.getBillList();
        // Called before the empty check below, so billList may still be null here.
        if (!CollectionUtils.isEmpty(billList)) {
            timeView.setVisibility(View.GONE);
        }
        // With no groups, an empty first page shows the no-data message and an empty later page
        // ends load-more.
        if (CollectionUtils.isEmpty(billList)) {
            if (page == 1) {
                showNoData(getResources().getString(R.string.bill_no_data_text));
            } else {
                adapter.loadMoreEnd(true);
            }
            return;
        }
        int size = billItems.size();
        List<BillItemEntity> tempBills = new ArrayList<>();
        // Each element maps a time string to its records. Every record becomes a type-2 row that
        // holds it in mChargeExpendInfo and is tagged with that time; keys with empty lists add
        // nothing.
        for (int i = 0; i < billList.size(); i++) {
            Map<String, List<ExpendInfo>> billMap = billList.get(i);
            for (String time : billMap.keySet()) {
                List<ExpendInfo> tempList = billMap.get(time);
                if (CollectionUtils.isEmpty(tempList)) {
                    continue;
                }
                for (ExpendInfo expendInfo : tempList) {
                    BillItemEntity billItem = new BillItemEntity(2);
                    billItem.mChargeExpendInfo = expendInfo;
                    billItem.time = time;
                    tempBills.add(billItem);
                }
            }
        }
        // Example: a first page of 12 rows is below 50, so load-more is turned off.
        if (tempBills.size() < 50 && page == 1) {
            adapter.setEnableLoadMore(false);
        }
        // When all groups are empty there is nothing to add, so the list is marked as ended.
        if (tempBills.size() == 0) {
            adapter.loadMoreEnd(true);
            return;
        }
        adapter.addData(tempBills);

    }
}

/*
 * Lists gift income for the selected day, with the current gold balance and a top-up action. It
 * follows the base flow: initData installs a GiftIncomeAdapter on billItems and calls reload,
 * which resets to page 1, refreshes the balance and requests data; init sets up the title bar
 * afterwards. loadData requests 50 records per page from BillModel. onIncomeListLoaded turns the
 * time-keyed groups into rows, replacing the list on page 1 and appending on later pages. The
 * screen's reload callback, onReloadDate, goes through the same reload path.
 */
package com.minevo.doudou.bills.activities;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.bills.adapter.GiftIncomeAdapter;
import com.minevo.doudou.databinding.RefreshTitleBinding;
import com.minevo.doudou.pay.activity.ChargeActivity;
import com.minevo.doudou.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.minevo.xchat_android_core.bills.BillModel;
import com.minevo.xchat_android_core.bills.bean.BillItemEntity;
import com.minevo.xchat_android_core.bills.bean.IncomeInfo;
import com.minevo.xchat_android_core.bills.bean.IncomeListInfo;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 礼物收入
 */
@ScreenId(R.layout.activity_bills_gift)
public class BillGiftInComeActivity extends BillBaseActivity<RefreshTitleBinding> {

    private TextView goldNumView;

    /**
     * Full restart used at startup and by onReloadDate; unlike the base date handlers, it also
     * refreshes the gold label.
     */
    private void reload() {
        page = 1;
        showLoading();
        updateGoldNum();
        loadData();
    }

    /**
     * Uses whatever wallet PayModel currently holds; when there is none, the label keeps its text.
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
        goldNumView = (TextView) findViewById(R.id.tv_gold_num);
    }

    @Override
    protected void init() {
        // The base init runs findViews, initData (which already starts the first load) and
        // bindListeners; the title bar is set up after all of these.
        super.init();
        initTitleBar(getString(R.string.bill_gift_income));
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new GiftIncomeAdapter(billItems);
        // Raises page before asking for the next batch; onGetDataError lowers it again on failure,
        // so the same page is retried.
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
        reload();
    }

    @Override
    public void initTitleBar(String title) {
        // Held in a local variable, so this screen does not set the inherited mTitleBar field.
        TitleBar mTitleBar = findViewById(R.id.title_bar);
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
        // 50 matches the size check in onIncomeListLoaded that disables load-more.
        BillModel.get().getGiftIncomeBills(page, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe((giftResult, throwable) -> {
                    if (throwable != null) {
                        onGetDataError(throwable.getMessage());
                    } else if (giftResult != null && giftResult.isSuccess()) {
                        onIncomeListLoaded(giftResult.getData());
                    } else if (giftResult != null) {
                        onGetDataError(giftResult.getError());
                    }
                });
    }
    @Override
    public void onReloadDate() {
        // After the base handling, requests page 1 again for the current selectedTime.
        super.onReloadDate();
        reload();
    }
    public void onIncomeListLoaded(IncomeListInfo info) {
        // Stops the refresh spinner for every reply, including one with no payload.
        refreshLayout.setRefreshing(false);
        if (info == null) {
            return;
        }
        // On page 1 the shared list is emptied and rebound, so new rows replace old ones; on later
        // pages the adapter's load-more indicator is closed.
        if (page == 1) {
            hideStatus();
            billItems.clear();
            adapter.setNewData(billItems);
        } else {
            adapter.loadMoreComplete();
        }
        List<Map<String, List<IncomeInfo>>> billList = info.getBillList();
        // Called before the empty check below, so billList may still be null here.
        if (!CollectionUtils.isEmpty(billList)) {
            timeView.setVisibility(View.GONE);
        }
        // With no groups at all, page 1 shows the empty-state text and a later page marks the end
        // of the list.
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
        // Flattening keeps list order and, within each element, the map's key order; every income
        // record becomes a type-2 row carrying its time key. Example: one element with key t1
        // holding three records yields three rows tagged t1.
        for (int i = 0; i < billList.size(); i++) {
            Map<String, List<IncomeInfo>> billMap = billList.get(i);
            for (String time : billMap.keySet()) {
                List<IncomeInfo> tempList = billMap.get(time);
                if (CollectionUtils.isEmpty(tempList)) {
                    continue;
                }
                for (IncomeInfo income : tempList) {
                    BillItemEntity billItem = new BillItemEntity(2);
                    billItem.mGiftInComeInfo = income;
                    billItem.time = time;
                    tempBills.add(billItem);
                }
            }
        }
        // A first page with fewer than 50 rows means the day has no further pages.
        if (tempBills.size() < 50 && page == 1) {
            adapter.setEnableLoadMore(false);
        }
        if (tempBills.size() == 0) {
            adapter.loadMoreEnd(true);
            return;
        }
        // Appends the batch after the rows already shown.
        adapter.addData(tempBills);
    }
}

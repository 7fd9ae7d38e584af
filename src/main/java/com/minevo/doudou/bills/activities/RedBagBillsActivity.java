/*
 * Shows red packet bill records for the selected time as a paged list, fetched 50 rows at a time
 * through BillModel. It uses the page, billItems, selectedTime, adapter and view fields inherited
 * from BillBaseActivity. initData creates the adapter, hooks load-more to increment page and
 * reload, then starts the first request. loadData passes a successful result to showRedBagList and
 * a failure or error result to onGetDataError. showRedBagList turns the list of key-grouped maps
 * into one row per record, resetting rows for page 1 and appending for later pages.
 */
package com.minevo.doudou.bills.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.bills.adapter.RedBagBillsAdapter;
import com.minevo.doudou.databinding.TitleRecyclerBinding;
import com.minevo.doudou.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.minevo.xchat_android_core.bills.BillModel;
import com.minevo.xchat_android_core.bills.bean.BillItemEntity;
import com.minevo.xchat_android_core.bills.bean.RedBagInfo;
import com.minevo.xchat_android_core.bills.bean.RedBagListInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ScreenId(R.layout.activity_bills)
public class RedBagBillsActivity extends BillBaseActivity<TitleRecyclerBinding> {

    @Override
    protected void initData() {
        super.initData();
        // The adapter wraps billItems, so clearing that list on page 1 clears the adapter's rows
        // as well.
        adapter = new RedBagBillsAdapter(billItems);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is incremented before loadData, and any page above 1 is handled as an
                // append in showRedBagList.
                page ++;
                loadData();
            }
        }, recyclerView);


        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        showLoading();
        loadData();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // The 50 requested here pairs with the 50-row check in showRedBagList that disables
        // load-more.
        BillModel.get().getRedBagBills(page, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    // When the throwable is null and the result is also null, neither branch runs.
                    if(throwable != null) {
                        onGetDataError(throwable.getMessage());
                    } else {
                        if(result != null && result.isSuccess()) {
                            showRedBagList(result.getData());
                        } else if(result != null){
                            onGetDataError(result.getError());
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(getString(R.string.bill_red));
    }

    public void showRedBagList(RedBagListInfo giveListInfo) {
        refreshLayout.setRefreshing(false);
        if(giveListInfo != null) {
            // Page 1 hides the loading status, clears old rows and rebinds the list. Other pages
            // just finish the load-more spinner.
            if(page == 1) {
                hideStatus();
                billItems.clear();
                adapter.setNewData(billItems);
            } else {
                adapter.loadMoreComplete();
            }

            List<Map<String, List<RedBagInfo>>> billList = giveListInfo.getBillList();
            if(!CollectionUtils.isEmpty(billList)) {
                timeView.setVisibility(View.GONE);
                int index = billItems.size();
                List<BillItemEntity> list = new ArrayList<>();
                // For example, a map with key "A" holding 2 records and key "B" holding null gives
                // 2 rows timed "A", and "B" is skipped.
                for(int i = 0; i< billList.size(); i++) {
                    Map<String, List<RedBagInfo>> map = billList.get(i);
                    for(String key: map.keySet()) {
                        List<RedBagInfo> value = map.get(key);
                        if(CollectionUtils.isEmpty(value)) {
                            continue;
                        }
                        for(RedBagInfo incomeInfo: value) {
                            // Each row is created with type 2 and carries its record in
                            // mRedBagInfo and its group key in time.
                            BillItemEntity itemEntity = new BillItemEntity(2);
                            itemEntity.mRedBagInfo = incomeInfo;
                            itemEntity.time = key;
                            list.add(itemEntity);
                        }
                    }
                }
                // The check uses the flattened row count. Under 50 rows on the first page means
                // nothing more to fetch.
                if(list.size() < 50 && page == 1) {
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(list);
            } else {
                // An empty or null bill list shows the empty-state text on page 1 and ends
                // load-more on any later page.
                if (page == 1) {
                    showNoData(getResources().getString(R.string.bill_no_data_text));
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }
}

/*
 * Shows chat income bill records for the selected time as a paged list fetched 50 rows at a time
 * through BillModel. The page, billItems, selectedTime, adapter and view fields are inherited from
 * BillBaseActivity rather than declared here. initData builds the adapter over billItems, wires
 * load-more to advance page and call loadData, then starts the first request. loadData sends a
 * successful result to showChatBillList and anything else to onGetDataError. showChatBillList
 * flattens the server's list of key-grouped maps into one row per record, replacing the rows on
 * page 1 and appending on later pages.
 */
package com.minevo.doudou.bills.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.bills.adapter.ChatBillsAdapter;
import com.minevo.doudou.databinding.TitleRecyclerBinding;
import com.minevo.doudou.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.minevo.xchat_android_core.bills.BillModel;
import com.minevo.xchat_android_core.bills.bean.BillItemEntity;
import com.minevo.xchat_android_core.bills.bean.IncomeInfo;
import com.minevo.xchat_android_core.bills.bean.IncomeListInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ScreenId(R.layout.activity_bills)
public class ChatBillsActivity extends BillBaseActivity<TitleRecyclerBinding> {

    @Override
    protected void initData() {
        super.initData();
        // The adapter wraps the shared billItems list, so clearing billItems in showChatBillList
        // also empties what the adapter shows.
        adapter = new ChatBillsAdapter(billItems);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request, and showChatBillList treats any page other
                // than 1 as an append.
                page ++;
                loadData();
            }
        }, recyclerView);

        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The loading state shown here is cleared by hideStatus once page 1 arrives.
        showLoading();
        loadData();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadData() {
        // The page size of 50 has to match the threshold in showChatBillList that turns off
        // load-more.
        BillModel.get().getChatBills(page, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    // A null result with no throwable reaches neither branch, so nothing is shown
                    // and refreshing is not stopped.
                    if(throwable != null) {
                        onGetDataError(throwable.getMessage());
                    } else {
                        if(result != null && result.isSuccess()) {
                            showChatBillList(result.getData());
                        } else if(result != null){
                            onGetDataError(result.getError());
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(getString(R.string.menu_my_auction));
    }

    public void showChatBillList(IncomeListInfo chatBillListInfo) {
        refreshLayout.setRefreshing(false);
        if(chatBillListInfo != null) {
            // Page 1 is a fresh load, so old rows are dropped and the list is rebound. Later pages
            // only close the load-more spinner before rows are added.
            if(page == 1) {
                hideStatus();
                billItems.clear();
                adapter.setNewData(billItems);
            } else {
                adapter.loadMoreComplete();
            }

            List<Map<String, List<IncomeInfo>>> billList = chatBillListInfo.getBillList();
            if(!CollectionUtils.isEmpty(billList)) {
                timeView.setVisibility(View.GONE);
                int index = billItems.size();
                List<BillItemEntity> list = new ArrayList<>();
                // For example, one map holding key "A" with 3 records and key "B" with an empty
                // list yields 3 rows, each with time "A". "B" is skipped.
                for(int i = 0; i< billList.size(); i++) {
                    Map<String, List<IncomeInfo>> map = billList.get(i);
                    for(String key: map.keySet()) {
                        List<IncomeInfo> value = map.get(key);
                        if(CollectionUtils.isEmpty(value)) {
                            continue;
                        }
                        for(IncomeInfo incomeInfo: value) {
                            // Every row is built with type 2 and holds its record in
                            // mChatInComeInfo and its group key in time.
                            BillItemEntity itemEntity = new BillItemEntity(2);
                            itemEntity.mChatInComeInfo = incomeInfo;
                            itemEntity.time = key;
                            list.add(itemEntity);
                        }
                    }
                }
                // The count is taken after flattening across all keys. Fewer than 50 rows on page
                // 1 means no more pages, so load-more is switched off.
                if(list.size() < 50 && page == 1) {
                    adapter.setEnableLoadMore(false);
                }
                // A later page whose maps held only empty lists gives zero rows, which ends paging
                // instead of adding nothing.
                if(list.size() == 0) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.addData(list);
                }
            } else {
                // An empty bill list shows the empty-state text on page 1. On later pages it ends
                // load-more.
                if (page == 1) {
                    showNoData(getResources().getString(R.string.bill_no_data_text));
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }
}
